/*
 * Serves a WebView request from the registered matchers, trying them in list order. A matcher
 * applies only to http or https URIs with its authority and path prefix. Its asset handler
 * receives the path with the prefix removed. A null response moves on to the next matcher, and
 * null comes back when none answers.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;

public final class RequestInterceptor {

    public final ArrayList handlers;

    public RequestInterceptor(ArrayList handlers) {
        this.handlers = handlers;
    }

    public final WebResourceResponse interceptRequest(Uri uri) {
        WebResourceResponse response;
        int size = handlers.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                response = null;
                break;
            } else {
                PathMatcher matcher = (PathMatcher) handlers.get(i);
                i++;
                String pathPrefix = matcher.pathPrefix;
                Object handler = null;
                // plain http only when enabled, and only for the configured host and path prefix
                if ((!uri.getScheme().equals("http") || matcher.httpEnabled)
                        && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))
                        && uri.getAuthority().equals(matcher.authority) && uri.getPath().startsWith(pathPrefix)) {
                    handler = matcher.handler;
                }
                if (handler == null) {
                    continue;
                }
                // Only the first occurrence of the prefix is removed: for prefix /assets/ and path
                // /assets/img/a.png the handler gets img/a.png.
                String suffix = uri.getPath().replaceFirst(pathPrefix, "");
                AssetPathHandler assetHandler = (AssetPathHandler) handler;
                response = assetHandler.handler.handle(suffix);
                if (response != null) {
                    break;
                }
            }
        }
        return response;
    }
}
