package ee.forgr.capacitor_updater;

import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * Stamps the load generation into the next page so that notifyAppReady from an older page is
 * ignored; when the stamp cannot be installed, the readiness guard is disarmed for this reload.
 * The plugin does this in a private lambda with private methods and offers no public form, so
 * the same two methods are called by reflection.
 */
public final class ReadyGuard {
    private ReadyGuard() {}

    public static void stamp(CapacitorUpdaterPlugin plugin, WebView webView, int generation) {
        try {
            Method install = CapacitorUpdaterPlugin.class.getDeclaredMethod("installReadyGenerationScript", WebView.class, int.class);
            install.setAccessible(true);
            if (!(Boolean) install.invoke(plugin, webView, generation)) {
                Method disarm = CapacitorUpdaterPlugin.class.getDeclaredMethod("disarmReadyGuard", int.class);
                disarm.setAccessible(true);
                disarm.invoke(plugin, generation);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
