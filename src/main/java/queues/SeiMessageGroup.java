package queues;

import java.util.ArrayList;

/** Messages queued for one time: buffers the buffers, timeUs the time in us; groups order by time. */
public final class SeiMessageGroup implements Comparable<SeiMessageGroup> {
    public final ArrayList buffers = new ArrayList();
    public long timeUs;

    @Override
    public int compareTo(SeiMessageGroup other) {
        return Long.compare(timeUs, other.timeUs);
    }
}
