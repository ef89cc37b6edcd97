package tech.elvedor.mybaby;

import android.content.Context;

import java.util.function.BiFunction;

/**
 * Builds the plan widget views. Width and height arrive boxed as Float in dp, and any other type
 * fails the cast.
 */
public final class PlanBarFunction implements BiFunction {
    public final Context context;
    public final int mode;
    public final long startMillis;
    public final long[] events;

    public PlanBarFunction(Context context_, int mode_, long startMillis_, long[] events_) {
        this.context = context_;
        this.mode = mode_;
        this.startMillis = startMillis_;
        this.events = events_;
    }

    @Override
    public final Object apply(Object widthDp, Object heightDp) {
        return PlanWidget.buildPlanViews(context, mode, (Float) widthDp, (Float) heightDp, startMillis, events);
    }
}
