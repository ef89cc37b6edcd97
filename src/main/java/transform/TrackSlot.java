package transform;

import java.util.ArrayList;

/**
 * One track's expected number of entries (-1 while unknown) and the entries seen so far.
 */
public final class TrackSlot {
    public int expectedCount = -1;
    public final ArrayList<Object> entries = new ArrayList<>();
}
