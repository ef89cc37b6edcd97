package listeners;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies the decor view's insets to the WebView as padding, so the page stays clear of the
 * system bars, the cutout and the keyboard while the WebView background fills the bar areas.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    private final WebView webView;

    public InsetsListener(int kind, Activity activity, WebView webView) {
        this.webView = webView;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        int bottom = Math.max(bars.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
        webView.setPadding(bars.left, bars.top, bars.right, bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
