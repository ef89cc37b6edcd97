/*
 * Holds released objects in a first-in, first-out deque for reuse, with capacity as the upper
 * bound.
 */
package support;

import java.util.ArrayDeque;

/**
 * Keeps up to capacity released objects for reuse.
 */
public final class ObjectPool {
    public final int capacity;
    public final int kind;
    private final ArrayDeque<Object> free = new ArrayDeque<>();

    public ObjectPool(int capacity, int kind) {
        this.capacity = capacity;
        this.kind = kind;
    }

    public Object acquire() {
        // Returns null when the pool is empty.
        return free.pollFirst();
    }

    public boolean release(Object item) {
        // A full pool refuses the item and returns false, and a capacity of zero or less keeps
        // nothing.
        if (free.size() >= capacity) {
            return false;
        }
        free.addLast(item);
        return true;
    }
}
