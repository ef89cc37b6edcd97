package app.webview;

/**
 * One RequestInterceptor entry: requests to authority whose path starts with pathPrefix go to
 * handler (an AssetPathHandler). Plain http is matched only when httpEnabled.
 */
public final class PathMatcher {

    public final String authority;
    public final String pathPrefix;
    public final boolean httpEnabled;
    public final Object handler;

    public PathMatcher(String authority, String pathPrefix, boolean httpEnabled, Object handler) {
        this.authority = authority;
        this.pathPrefix = pathPrefix;
        this.httpEnabled = httpEnabled;
        this.handler = handler;
    }
}
