package app.playback;

import android.os.Build;

/** Device facts: a is the device name. */
public final class l0_2 {
    public static final String a = Build.DEVICE;
}
