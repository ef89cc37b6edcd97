package org.apache.cordova.engine;

import androidx.webkit.WebViewAssetLoader;

/**
 * The asset path handler a RequestInterceptor entry carries: the handler that answers a request
 * path once its prefix is stripped.
 */
public final class a_2 {

    public final WebViewAssetLoader.PathHandler a;

    public a_2(WebViewAssetLoader.PathHandler a) {
        this.a = a;
    }
}
