package common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import events.EventSink;

/**
 * Listeners that are only called on the thread that made it.
 */
public final class ThreadBound {
    public final Thread thread = Thread.currentThread();
    public final List<Consumer<EventSink>> listeners = new CopyOnWriteArrayList<>();

    /** Sends event to the listener at index, or to all of them when index is -1. */
    public void dispatch(int index, EventSink event) {
        if (index != -1) {
            listeners.get(index).accept(event);
            return;
        }
        for (Consumer<EventSink> listener : listeners) {
            listener.accept(event);
        }
    }
}
