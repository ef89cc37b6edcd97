package app.delegates;

import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

/** The WebView features DelegateWrapper checks. */
final class ApiFeatures {
    /** Web message payloads (strings and array buffers). */
    static final ApiFeature.NoFramework MESSAGE_PAYLOAD = WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER;

    private ApiFeatures() {}
}
