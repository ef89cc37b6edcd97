package t0;

/**
 * Delivers one event to a listener (run on the listener's executor).
 */
public final class b_2 implements Runnable {
    public final d_2 listener;
    public final n0.c_2 event;
    public final int kind;

    public b_2(d_2 listener, n0.c_2 event, int kind) {
        this.listener = listener;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onEvent(event);
    }
}
