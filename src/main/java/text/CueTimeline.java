package text;

import java.util.List;

/** Cues over a sorted list of event times. */
public interface CueTimeline {
    /** The first event index at or after timeUs, or -1 when there is none. */
    int findIndex(long timeUs);

    int size();

    long getTime(int index);

    List getCues(long timeUs);
}
