package app.playback;

import android.util.SparseArray;

/**
 * Small lookups over the playback tables.
 */
public final class TimeUtils {
    public static boolean contains(SparseArray<?> array, int key) {
        return array.indexOfKey(key) >= 0;
    }
}
