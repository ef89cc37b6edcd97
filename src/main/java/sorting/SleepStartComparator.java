package sorting;

import java.util.Comparator;

import tech.elvedor.mybaby.SleepEntry;

/** Orders sleeping babies: the longest sleep (earliest start) first, ties by baby id. */
public final class SleepStartComparator implements Comparator<SleepEntry> {
    public final int kind;

    public SleepStartComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(SleepEntry a, SleepEntry b) {
        int c = Long.compare(a.startedAt, b.startedAt);
        return c != 0 ? c : a.babyId.compareTo(b.babyId);
    }
}
