package connection;

/** The call a route selector picks routes for. */
public final class Call {
}
