/*
 * Forwards a warning to Android's Log.w under the given tag.
 */
package util;

import android.util.Log;

/** Warning log. */
public final class LogUtil {
    private LogUtil() {}

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
