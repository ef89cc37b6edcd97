package holder;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

/** Holds a value (a built ContentInfo) or a web message port. */
public final class PortHolder {
    public int kind;
    public boolean closed;
    public Object value;
    public WebMessagePortBoundaryInterface port;

    public PortHolder(Object value) {
        this.value = value;
    }

    public PortHolder(int kind, boolean closed) {
        this.kind = kind;
        this.closed = closed;
    }
}
