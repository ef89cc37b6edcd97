package tech.elvedor.mybaby;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.WebViewListener;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Детектор гибели WebView: при падении процесса рендеринга activity
 * пересоздаётся, а JS после старта забирает флаг через {@link #take}.
 * Время последнего пересоздания лежит в SharedPreferences, чтобы
 * пережить само пересоздание.
 */
@CapacitorPlugin(name = "WebViewGone")
public class WebViewGonePlugin extends Plugin {

    private static final String PREFS = "mybaby.webview";
    private static final String PENDING = "pending";
    private static final String AT = "at";
    private static final long LOOP_MS = 15_000L;

    public static void listen(BridgeActivity activity) {
        activity.getBridge().addWebViewListener(new WebViewListener() {
            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
                SharedPreferences prefs = prefs(activity);
                // повторная гибель быстрее LOOP_MS — петля, не пересоздаём
                if (System.currentTimeMillis() - prefs.getLong(AT, 0L) < LOOP_MS) {
                    return false;
                }
                // The flag is committed before recreation so JS can read it after the restart.
                prefs.edit().putBoolean(PENDING, true).commit();
                recreate(activity);
                return true;
            }
        });
    }

    private static void recreate(BridgeActivity activity) {
        // commit, а не apply: запись должна лечь на диск до пересоздания
        prefs(activity).edit().putLong(AT, System.currentTimeMillis()).commit();
        activity.recreate();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** js: {@code WebViewGone.take()}; одноразовый — флаг сбрасывается при чтении. */
    @PluginMethod
    public void take(PluginCall call) {
        SharedPreferences prefs = prefs(getContext());
        // The flag is cleared on read. apply is enough here because nothing restarts.
        boolean gone = prefs.getBoolean(PENDING, false);
        if (gone) prefs.edit().remove(PENDING).apply();
        JSObject result = new JSObject();
        result.put("gone", gone);
        call.resolve(result);
    }
}
