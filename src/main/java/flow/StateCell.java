package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sentinel.NullMarker;

/** A cell holding one state, swapped atomically; it holds NullMarker in place of null. */
public final class StateCell {
    public static final AtomicReferenceFieldUpdater<StateCell, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(StateCell.class, Object.class, "state");
    private volatile Object state;

    public StateCell(Object initial) {
        state = initial == null ? NullMarker.INSTANCE : initial;
    }

    /** Swaps in update only while the cell still holds expected (the same object). */
    public boolean compareAndSet(Object expected, Object update) {
        return STATE.compareAndSet(this, expected, update);
    }
}
