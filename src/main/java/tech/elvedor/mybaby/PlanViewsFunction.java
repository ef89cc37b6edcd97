/*
 * Binds a context, widget id, current time and next-tick array to PlanWidget.buildPlanViews, so
 * each call supplies only a width and height in dp.
 */
package tech.elvedor.mybaby;

import android.content.Context;

import java.util.function.BiFunction;

public final class PlanViewsFunction implements BiFunction {
    public final Context context;
    public final int widgetId;
    public final long now;
    public final long[] nextTick;

    public PlanViewsFunction(Context context_, int widgetId_, long now_, long[] nextTick_) {
        this.context = context_;
        this.widgetId = widgetId_;
        this.now = now_;
        this.nextTick = nextTick_;
    }

    @Override
    public final Object apply(Object widthDp, Object heightDp) {
        // Both arguments must be Float, or the cast throws a ClassCastException.
        return PlanWidget.buildPlanViews(context, widgetId, (Float) widthDp, (Float) heightDp, now, nextTick);
    }
}
