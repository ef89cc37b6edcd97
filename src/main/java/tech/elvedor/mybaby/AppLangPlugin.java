package tech.elvedor.mybaby;

import android.app.LocaleManager;
import android.os.Build;
import android.os.LocaleList;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Per-app language. On Android 13+ the system keeps the chosen locale.
 * Older versions just ignore `set`, and `get` returns an empty tag.
 */
@CapacitorPlugin(name = "AppLang")
public class AppLangPlugin extends Plugin {

    @PluginMethod
    public void get(PluginCall call) {
        String tag = "";
        // LocaleManager exists only from API 33; below that the tag stays empty.
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager lm = getContext().getSystemService(LocaleManager.class);
            // An empty locale list gives an empty tag; several locales come back comma-separated.
            tag = lm.getApplicationLocales().toLanguageTags();
        }
        JSObject r = new JSObject();
        r.put("tag", tag);
        call.resolve(r);
    }

    @PluginMethod
    public void set(PluginCall call) {
        // A missing tag defaults to empty, which resets the app locale.
        String tag = call.getString("tag", "");
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager lm = getContext().getSystemService(LocaleManager.class);
            // "" resets to the system default.
            lm.setApplicationLocales(LocaleList.forLanguageTags(tag));
        }
        call.resolve();
    }
}
