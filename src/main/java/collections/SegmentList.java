/*
 * Holds a fixed copy of the segments it is given.
 */
package collections;

/**
 * A fixed list of segments.
 */
public final class SegmentList {
    public final int size;
    private final Object[] items;

    public SegmentList(Object... items) {
        // Because of the clone, later writes to the caller's array leave this list unchanged.
        this.items = items.clone();
        this.size = items.length;
    }

    public Object get(int index) {
        return items[index];
    }
}
