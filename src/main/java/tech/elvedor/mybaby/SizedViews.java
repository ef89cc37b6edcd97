package tech.elvedor.mybaby;

import android.util.SizeF;
import android.widget.RemoteViews;

import java.util.Map;

/** One RemoteViews holding a layout per size (API 31). */
public final class SizedViews {
    private SizedViews() {}

    public static RemoteViews build(Map<SizeF, RemoteViews> map) {
        return new RemoteViews(map);
    }
}
