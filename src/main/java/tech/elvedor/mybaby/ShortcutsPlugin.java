/*
 * Publishes a dynamic launcher shortcut on request from JS. push() checks the id, title and link,
 * builds one explicit VIEW intent that carries the link to MainActivity, fills a ShortcutBuilder
 * with it and passes it to ShortcutPublisher.push. The call resolves on success and is rejected
 * with the exception message on any failure.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import shortcuts.ShortcutBuilder;
import shortcuts.ShortcutPublisher;

// Динамические ярлыки лаунчера, открывающие ссылки mybaby://open/… в MainActivity.
@CapacitorPlugin(name = "Shortcuts")
public class ShortcutsPlugin extends Plugin {

    // ярлыки принимают только ссылки с этим префиксом
    private static final String OPEN_PREFIX = "mybaby://open/";

    @PluginMethod
    public void push(PluginCall call) {
        String id = call.getString("id", null);
        String title = call.getString("title", null);
        String url = call.getString("url", null);
        if (id == null || id.isEmpty() || title == null || title.isEmpty() || url == null ||
                !url.startsWith(OPEN_PREFIX)) {
            call.reject("нужны id, title и ссылка mybaby://open/…", null, null, null);
            return;
        }
        try {
            Intent[] intents = new Intent[1];
            Context ctx = getContext();
            // setClass makes the VIEW intent explicit, so the link goes to MainActivity instead of
            // leaving the system to pick a handler for the scheme.
            intents[0] = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(ctx, MainActivity.class);
            ShortcutBuilder shortcut = new ShortcutBuilder();
            shortcut.context = ctx;
            shortcut.id = id;
            shortcut.shortLabel = title;
            // Both labels use the title, so launchers that prefer the long label show the same
            // text.
            shortcut.longLabel = title;
            shortcut.icon = IconCompat.createWithResource(ctx.getResources(), ctx.getPackageName(), R.mipmap.ic_launcher);
            shortcut.intents = intents;
            if (TextUtils.isEmpty(shortcut.shortLabel)) {
                throw new IllegalArgumentException("Shortcut must have a non-empty label");
            }
            Intent[] shortcutIntents = shortcut.intents;
            if (shortcutIntents == null || shortcutIntents.length == 0) {
                throw new IllegalArgumentException("Shortcut must have an intent");
            }
            ShortcutPublisher.push(ctx, shortcut);
            call.resolve();
        } catch (Exception e) {
            call.reject("ярлык не добавлен: " + e.getMessage(), null, null, null);
        }
    }
}
