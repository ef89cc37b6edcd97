/*
 * Provides shared empty arrays and binary searches over the first size elements of sorted int and
 * long arrays, both returning the match index or the bitwise complement of the insertion point.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
    public static final int[]    EMPTY_INTS    = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    // Двоичный поиск среди первых size элементов: индекс найденного значения
    // или ~(точка вставки), если значения нет.
    public static final int binarySearchInts(int size, int value, int[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        int hi = size - 1;
        int lo = 0;
        while (lo <= hi) {
            // The unsigned shift keeps mid non-negative even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midValue = array[mid];
            if (midValue < value) { lo = mid + 1; }
            else if (midValue > value) { hi = mid - 1; }
            else { return mid; }
        }
        // A miss is always negative: searching 5 in {1, 3, 7} moves lo to 2, then hi to 1, and
        // returns ~2 = -3.
        return ~lo;
    }

    /**
     * Same contract as binarySearchInts with the parameters reordered; a size of 0 returns ~0 =
     * -1.
     */
    public static final int binarySearchLongs(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int hi = size - 1;
        int lo = 0;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midValue = array[mid];
            if (midValue < value) { lo = mid + 1; }
            else if (midValue > value) { hi = mid - 1; }
            else { return mid; }
        }
        return ~lo;
    }
}
