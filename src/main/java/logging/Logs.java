/*
 * Routes warning messages to Capacitor's Logger; the class cannot be instantiated.
 */
package logging;

import com.getcapacitor.Logger;

/** Capacitor's log calls. */
public final class Logs {
    private Logs() {}

    public static void warn(String message) {
        Logger.warn(message);
    }
}
