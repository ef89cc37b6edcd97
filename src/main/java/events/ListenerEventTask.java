package events;

/**
 * Delivers one event to a listener (run on the listener's executor).
 */
public final class ListenerEventTask implements Runnable {
    public final ExecutorListener listener;
    public final ListenerEvent event;
    public final int kind;

    public ListenerEventTask(ExecutorListener listener, ListenerEvent event, int kind) {
        this.listener = listener;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onEvent(event);
    }
}
