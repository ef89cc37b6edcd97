/*
 * Extends Robolectric's WebView shadow so that every script passed to evaluateJavascript is queued
 * in order, while the base shadow's behaviour still runs first.
 */
package tech.elvedor.mybaby;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** ShadowWebView that keeps every script passed to evaluateJavascript (ShadowWebView keeps only the last one). */
@Implements(WebView.class)
public class RecordingShadowWebView extends ShadowWebView {
    /**
     * A blocking queue, so a test can take scripts as they arrive, even from other threads.
     */
    public static final BlockingQueue<String> EVALUATED = new LinkedBlockingQueue<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Calling the base shadow first keeps its own record and callback handling intact.
        super.evaluateJavascript(script, callback);
        EVALUATED.add(script);
    }
}
