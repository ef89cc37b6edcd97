package connection;

/** The routes that failed, kept by a route selector. */
public final class RouteDatabase {
}
