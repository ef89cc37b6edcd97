package app.delegates;

import androidx.webkit.internal.WebViewGlueCommunicator;

/**
 * The support-library features the installed WebView offers, as its glue layer lists them.
 */
public final class FeatureSource {
    public static final FeatureSource instance = new FeatureSource();

    public String[] getFeatures() {
        return WebViewGlueCommunicator.getFactory().getWebViewFeatures();
    }
}
