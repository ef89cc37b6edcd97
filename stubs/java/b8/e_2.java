package b8;

import android.util.Log;

import java.util.Locale;

/** Stand-in for Play Core's internal logger. */
public final class e_2 {
    /** The log prefix. */
    public final String j;

    public e_2(String prefix) {
        this.j = prefix;
    }

    public void h(String format, Object[] args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", j(j, format, args));
    }

    public static String j(String prefix, String format, Object[] args) {
        return prefix + " : " + (args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
