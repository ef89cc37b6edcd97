package tech.elvedor.mybaby;

/** A stretch of the plan timeline: asleep or awake, night or day, still running or not. */
public final class TimeSegment {
    public final long start;
    public final long end;
    public final boolean sleep;
    public final boolean night;
    public final boolean ongoing;

    public TimeSegment(long start, long end, boolean sleep, boolean night, boolean ongoing) {
        this.start = start;
        this.end = end;
        this.sleep = sleep;
        this.night = night;
        this.ongoing = ongoing;
    }
}
