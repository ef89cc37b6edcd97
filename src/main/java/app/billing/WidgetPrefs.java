package app.billing;

/** The key ClientHolder's map-building constructor stores cache values under. */
public final class WidgetPrefs {
    private WidgetPrefs() {
    }
}
