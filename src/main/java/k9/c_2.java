package k9;

/** The routes that failed, kept by a route selector. */
public final class c_2 {
}
