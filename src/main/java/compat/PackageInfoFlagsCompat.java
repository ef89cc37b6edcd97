package compat;

import android.content.pm.PackageManager;

/**
 * The API 33 PackageManager flags object for the lookups that pass int flags before API 33.
 */
public final class PackageInfoFlagsCompat {
    // 1 is PackageManager.GET_ACTIVITIES, as in the int form.
    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(1L);
    }
}
