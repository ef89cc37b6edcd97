/*
 * Draws a day-plan timeline from the captured snapshot, plan and size, taking the night flag as
 * the apply argument.
 */
package tech.elvedor.mybaby;

import android.content.Context;

import java.util.function.Function;

import org.json.JSONObject;

public final class PlanDayFunction implements Function {
    public final Context context;
    public final JSONObject snap;
    public final JSONObject plan;
    public final long nowMillis;
    public final long dayStart;
    public final float width;
    public final float height;
    public final boolean hourLabels;
    public final boolean showMarkers;

    public PlanDayFunction(Context context_, JSONObject snap_, JSONObject plan_, long nowMillis_, long dayStart_, float width_, float height_, boolean hourLabels_, boolean showMarkers_) {
        this.context = context_;
        this.snap = snap_;
        this.plan = plan_;
        this.nowMillis = nowMillis_;
        this.dayStart = dayStart_;
        this.width = width_;
        this.height = height_;
        this.hourLabels = hourLabels_;
        this.showMarkers = showMarkers_;
    }

    @Override public final Object apply(Object local) {
        // The visible window is dayStart plus 9 hours (9 × 3,600,000 = 32,400,000 ms), and the
        // tenth argument is fixed true. A non-Boolean argument throws ClassCastException.
        return PlanWidget.drawTimeline(context, snap, plan, nowMillis, dayStart, dayStart + (9 * 60 * 60_000L), width, height, hourLabels, true, showMarkers, (Boolean) local);
    }
}
