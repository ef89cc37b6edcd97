/*
 * Holds fixed timeline inputs and picks one of two PlanWidget.drawTimeline calls. Mode 0 spans
 * four hours from dayStart and passes 12f. Any other mode spans nine hours and passes 14f, with
 * the second boolean flag set.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Renders a timeline for a given dark flag so the same snapshot and plan can be drawn for both themes.
 */
public final class PlanFunction implements Function<Boolean, Object> {
    /**
     * Zero selects the four-hour layout, and every other value selects the nine-hour one.
     */
    public final int mode;
    public final Context context; public final JSONObject snap, plan; public final long now, dayStart; public final float width;
    public PlanFunction(Context context, JSONObject snap, JSONObject plan, long now, long dayStart, float width, int mode) {
        this.mode=mode;
        this.context=context; this.snap=snap; this.plan=plan;
        this.now=now; this.dayStart=dayStart; this.width=width;
    }
    @Override public Object apply(Boolean dark) {
        if (mode==0) return PlanWidget.drawTimeline(context, snap, plan, now, dayStart, dayStart+4*DateUtils.HOUR_IN_MILLIS, width, 12f, true, false, true, dark);
        return PlanWidget.drawTimeline(context, snap, plan, now, dayStart, dayStart+9*DateUtils.HOUR_IN_MILLIS, width, 14f, true, true, true, dark);
    }
}
