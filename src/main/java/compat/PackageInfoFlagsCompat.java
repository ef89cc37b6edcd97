package compat;

import android.content.pm.PackageManager;

/**
 * The API 33 PackageManager flags object for the lookups that pass int flags before API 33.
 */
public final class PackageInfoFlagsCompat {
    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES);
    }
}
