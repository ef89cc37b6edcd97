package app.delegates;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** The reply proxy of a page: replies go back through the WebView's boundary object. */
final class JsReplyProxy extends JavaScriptReplyProxy {
    private final JavaScriptReplyProxyImpl impl;

    JsReplyProxy(JsReplyProxyBoundaryInterface boundary) {
        this.impl = new JavaScriptReplyProxyImpl(boundary);
    }

    @Override
    public void postMessage(String message) {
        impl.postMessage(message);
    }

    @Override
    public void postMessage(byte[] message) {
        impl.postMessage(message);
    }
}
