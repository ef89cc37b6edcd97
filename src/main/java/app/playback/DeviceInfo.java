package app.playback;

import android.os.Build;

/** Device facts: a is the device name. */
public final class DeviceInfo {
    public static final String DEVICE = Build.DEVICE;
}
