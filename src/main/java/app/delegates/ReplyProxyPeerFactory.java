/*
 * Defers building the peer until call() runs. The boundary is cast only then, so a wrong type
 * surfaces as a ClassCastException at call time.
 */
package app.delegates;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** Creates the peer of a boundary object once: kind 0 makes a JsReplyProxy. */
final class ReplyProxyPeerFactory implements Callable<Object> {
    private final int kind;
    private final Object boundary;

    ReplyProxyPeerFactory(int kind, Object boundary) {
        this.kind = kind;
        this.boundary = boundary;
    }

    @Override
    public Object call() {
        // Any kind other than 0, for example 1, throws IllegalArgumentException naming that kind.
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown peer kind " + kind);
        }
        return new JsReplyProxy((JsReplyProxyBoundaryInterface) boundary);
    }
}
