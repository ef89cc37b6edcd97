package app.playback;

/**
 * Small lookups over the playback tables.
 */
public final class PlaybackUtil {
    /**
     * The index of the first value above key in the ascending array (at or above it when
     * inclusive), or values.length when there is none.
     */
    public static int ceilingIndex(long[] values, long key, boolean inclusive) {
        int low = 0;
        int high = values.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (values[mid] < key || (!inclusive && values[mid] == key)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
