/*
 * Turns the public fields of a ShortcutBuilder into a ShortcutInfoCompat and pushes it as a
 * dynamic shortcut, so the builder's context builds the info while the context argument publishes
 * it.
 */
package shortcuts;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

/** Publishes a filled ShortcutBuilder as a dynamic shortcut. */
public final class ShortcutPublisher {
    private ShortcutPublisher() {
    }

    public static boolean push(Context context, ShortcutBuilder shortcut) {
        // build fails if the short label is empty or no intents are set.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(shortcut.context, shortcut.id)
                .setShortLabel(shortcut.shortLabel)
                .setLongLabel(shortcut.longLabel)
                .setIcon(shortcut.icon)
                .setIntents(shortcut.intents)
                .build();
        // Returns the library's result unchanged.
        return ShortcutManagerCompat.pushDynamicShortcut(context, info);
    }
}
