package support;

import listeners.Listener;

/**
 * Tells a listener that its work finished, when run (on the executor it was handed to).
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Listener listener;

    public CallbackTask(int kind, Listener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onFinished();
    }
}
