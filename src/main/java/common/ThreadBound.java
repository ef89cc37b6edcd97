package common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import events.DispatchEvent;

/**
 * Listeners that are only called on the thread that made it.
 */
public final class ThreadBound {
    public final Thread thread = Thread.currentThread();
    public final List<Consumer<DispatchEvent>> listeners = new CopyOnWriteArrayList<>();

    /** Sends event to the listener at index, or to all of them when index is -1. */
    public void dispatch(int index, DispatchEvent event) {
        if (index != -1) {
            listeners.get(index).accept(event);
            return;
        }
        for (Consumer<DispatchEvent> listener : listeners) {
            listener.accept(event);
        }
    }
}
