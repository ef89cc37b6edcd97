package playcore;

import android.util.Log;

import java.util.Locale;

/** Stand-in for Play Core's internal logger. */
public final class PlayCoreLogger {
    /** The log prefix. */
    public final String prefix;

    public PlayCoreLogger(String prefix) {
        this.prefix = prefix;
    }

    public void info(String format, Object[] args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", format(prefix, format, args));
    }

    public static String format(String prefix, String format, Object[] args) {
        return prefix + " : " + (args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
