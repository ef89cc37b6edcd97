/*
 * Answers whether a named WebView feature can be used. It collects each registered descriptor
 * whose public name matches and rejects a name with none. It returns true as soon as one match is
 * supported by the framework or by the installed WebView.
 */
package app.webview;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

public abstract class FeatureCheck {

    public static boolean isFeatureEnabled(String feature) {

        // reading this field initialises the feature registry
        ApiFeature.M visualStateCallback = WebViewFeatureInternal.VISUAL_STATE_CALLBACK;
        Collection all = Collections.unmodifiableSet(ApiFeature.values());

        // A set, so a descriptor listed twice is checked only once.
        Set descriptors= new HashSet<>();

        for (Object entry : all) {
            ConditionallySupportedFeature descriptor = (ConditionallySupportedFeature) entry;
            if (descriptor.getPublicFeatureName().equals(feature)) {
                descriptors.add(descriptor);
            }
        }

        // An unknown name throws RuntimeException instead of returning false, unlike a known but
        // unsupported feature.
        if (descriptors.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(feature));
        }


        Iterator iterator = descriptors.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            ApiFeature candidate = (ApiFeature) iterator.next();
            if (candidate.isSupported() || candidate.isSupportedByWebView()) {
                return true;
            }
        }
    }
}
