package app.delegates;

/**
 * The delegate a boundary proxy forwards to (ProxyInvocationHandler): a subclass implements the
 * proxied interface, and each proxied call runs the same method on it.
 */
public class BoundaryDelegate {
}
