/*
 * Stores the chosen appearance in private shared preferences and paints the bridge web view's
 * background to match. The JS-facing set method checks the mode, then moves to the UI thread,
 * where applyTheme writes only the keys that differ and recolors the web view. background reads
 * the saved values, the local hour and the system night flag. The color overloads map these to a
 * fixed ARGB color, and the two-argument form assumes hours mode with a 21 to 6 night.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Calendar;

/**
 * Android theme: stores the appearance mode and sets the web view background
 * to match it.
 *
 * Preference keys:
 *   mode    = auto | light | dark | rose | lavender
 *   autoBy  = hours | system, used for auto
 *   nightFrom/nightTo = 0..23 local hour, used for auto by hours
 */
@CapacitorPlugin(name = "AppTheme")
public class AppThemePlugin extends Plugin {
    /**
     * background and applyTheme read this file with the same defaults (auto, hours, 21, 6), so a
     * key that has been removed reads back as its default.
     */
    private static final String PREFS = "mybaby.appearance";

    /** Resolved app background for the current mode + clock + system mode. */
    public static int background(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mode = prefs.getString("mode", "auto");
        String autoBy = prefs.getString("autoBy", "hours");
        int nightFrom = prefs.getInt("nightFrom", 21);
        int nightTo = prefs.getInt("nightTo", 6);
        // Local hour 0..23 in the device's default time zone.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int uiMode = context.getResources().getConfiguration().uiMode;
        boolean systemDark = (uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        return color(mode, hour, autoBy, systemDark, nightFrom, nightTo);
    }

    /** Background color for a mode + local hour, with the default night hours. */
    public static int color(String mode, int hour) {
        return color(mode, hour, "hours", false, 21, 6);
    }

    /** Background color for a mode + local hour + auto source + system night mode + night hours. */
    public static int color(String mode, int hour, String autoBy, boolean systemDark,
                            int nightFrom, int nightTo) {
        // The fixed modes ignore the clock; "auto" and any unrecognised mode string fall through
        // to the auto logic below.
        if ("rose".equals(mode)) return 0xfffff0f4;
        if ("lavender".equals(mode)) return 0xfff1edfb;
        if ("light".equals(mode)) return 0xfffff7f1;
        if ("dark".equals(mode)) return 0xff17131c;
        boolean dark;
        if ("system".equals(autoBy)) {
            dark = systemDark;
        } else if (nightFrom == nightTo) {
            dark = false;
        } else if (nightFrom > nightTo) {
            // The window wraps past midnight. With 21 to 6, hour 23 and hour 5 are dark, while
            // hour 6 is light because the end hour is excluded.
            dark = hour >= nightFrom || hour < nightTo;
        } else {
            // Same-day window, e.g. 1 to 5: hour 3 is dark and hour 5 is light.
            dark = hour >= nightFrom && hour < nightTo;
        }
        return dark ? 0xff17131c : 0xfffff7f1;
    }

    private void applyTheme(String mode, String autoBy, Integer nightFrom, Integer nightTo, PluginCall call) {
        Context ctx = getContext();
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        // changed records whether any stored value differs, so the editor is only applied when
        // needed; the web view is recolored in every case.
        boolean changed = !mode.equals(prefs.getString("mode", "auto"));
        if (changed) e.putString("mode", mode);
        if ("auto".equals(mode)) {
            // Any autoBy other than "system", including null, becomes hours, and hours is stored
            // by removing the key because it is the default.
            String by = "system".equals(autoBy) ? "system" : "hours";
            if (!by.equals(prefs.getString("autoBy", "hours"))) {
                changed = true;
                if ("system".equals(by)) e.putString("autoBy", "system");
                else e.remove("autoBy");
            }
            // Night hours count only when both are present, both are within 0..23 and they differ.
            // Otherwise, e.g. 22 and 22, the 21/6 defaults are compared and the keys are removed.
            boolean validHours = nightFrom != null && nightTo != null
                    && nightFrom >= 0 && nightFrom <= 23
                    && nightTo >= 0 && nightTo <= 23
                    && !nightFrom.equals(nightTo);
            int savedFrom = validHours ? nightFrom : 21;
            int savedTo = validHours ? nightTo : 6;
            if (savedFrom != prefs.getInt("nightFrom", 21)
                    || savedTo != prefs.getInt("nightTo", 6)) {
                changed = true;
                if (validHours) {
                    e.putInt("nightFrom", savedFrom);
                    e.putInt("nightTo", savedTo);
                } else {
                    e.remove("nightFrom");
                    e.remove("nightTo");
                }
            }
        }
        // apply updates the in-memory preferences at once, so background on the next line already
        // reads the new values.
        if (changed) e.apply();
        getBridge().getWebView().setBackgroundColor(background(getContext()));
        call.resolve();
    }

    @PluginMethod
    public void set(PluginCall call) {
        // A missing mode becomes "", which fails the check below and rejects the call.
        String mode = call.getString("mode", "");
        if (!mode.equals("auto") && !mode.equals("light") && !mode.equals("dark")
                && !mode.equals("rose") && !mode.equals("lavender")) {
            call.reject("Invalid theme", null, null, null);
            return;
        }
        final String autoBy = call.getString("autoBy", null);
        final Integer nightFrom = call.getInt("nightFrom", null);
        final Integer nightTo = call.getInt("nightTo", null);
        // Web view calls have to run on the UI thread; the call arguments are read here first and
        // captured by the lambda.
        getActivity().runOnUiThread(() -> applyTheme(mode, autoBy, nightFrom, nightTo, call));
    }
}
