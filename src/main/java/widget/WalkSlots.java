package widget;

/** Walk-button slot names of the log widget, apart from the hub's plain widget ids. */
public final class WalkSlots {
    private WalkSlots() {}

    public static String forTag(int appWidgetId, String tag) {
        return tag + appWidgetId;
    }
}
