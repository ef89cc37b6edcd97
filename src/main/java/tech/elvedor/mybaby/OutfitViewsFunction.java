/*
 * Adapts outfit widget layout building to a BiFunction of width and height in dp. This lets a
 * size-dependent widget update build views for each size. Every call passes width, the widget id
 * and the fixed timestamp from construction to OutfitWidget.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.widget.RemoteViews;

import java.util.function.BiFunction;

/** Builds the outfit widget's views for one size; height is not used. */
public final class OutfitViewsFunction implements BiFunction<Float, Float, RemoteViews> {
    public final Context context;
    public final int appWidgetId;
    public final long now;
    public final int kind;

    public OutfitViewsFunction(Context context, int appWidgetId, long now, int kind) {
        this.context = context;
        this.appWidgetId = appWidgetId;
        this.now = now;
        this.kind = kind;
    }

    @Override
    public RemoteViews apply(Float widthDp, Float heightDp) {
        // All sizes are built with the same now, so one update shows a consistent state at every
        // size.
        return OutfitWidget.buildRemoteViews(context, appWidgetId, widthDp, now);
    }
}
