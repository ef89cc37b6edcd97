package app.webview;

import androidx.webkit.WebViewAssetLoader;

/**
 * The asset path handler a RequestInterceptor entry carries: the handler that answers a request
 * path once its prefix is stripped.
 */
public final class AssetPathHandler {

    public final WebViewAssetLoader.PathHandler handler;

    public AssetPathHandler(WebViewAssetLoader.PathHandler handler) {
        this.handler = handler;
    }
}
