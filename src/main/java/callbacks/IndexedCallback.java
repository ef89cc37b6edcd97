package callbacks;

import java.util.function.Consumer;

/**
 * The listener an EventDispatcher delivers to, on behalf of its owner: it keeps the last event
 * and how many arrived.
 */
public final class IndexedCallback implements Consumer<Object> {
    public final int index;
    public final Object owner;
    public volatile Object last;
    public volatile int count;

    public IndexedCallback(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void accept(Object event) {
        last = event;
        count++;
    }
}
