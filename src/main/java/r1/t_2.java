package r1;

import java.util.ArrayList;

/** Messages queued for one time: i the buffers, j the time in us; groups order by time. */
public final class t_2 implements Comparable<t_2> {
    public final ArrayList i = new ArrayList();
    public long j;

    @Override
    public int compareTo(t_2 other) {
        return Long.compare(j, other.j);
    }
}
