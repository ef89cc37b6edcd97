package app.view;

/** The call a route selector picks routes for. */
public final class h_2 {
}
