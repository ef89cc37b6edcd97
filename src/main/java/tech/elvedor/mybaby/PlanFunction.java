package tech.elvedor.mybaby;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * Renders a timeline for a given dark flag so the same settings can be drawn for both themes.
 */
public final class PlanFunction implements Function<Boolean, Object> {
    public final int mode;
    public final Context context; public final JSONObject settings, state; public final long startTime, dayStart; public final float scale;
    public PlanFunction(Context context, JSONObject settings, JSONObject state, long startTime, long dayStart, float scale, int mode) {
        this.mode=mode;
        this.context=context; this.settings=settings; this.state=state;
        this.startTime=startTime; this.dayStart=dayStart; this.scale=scale;
    }
    @Override public Object apply(Boolean dark) {
        // Mode 0 draws a 4-hour window from dayStart at 12f. Any other mode draws 9 hours at 14f
        // and sets the second flag.
        if (mode==0) return PlanWidget.drawTimeline(context, settings, state, startTime, dayStart, dayStart+4*DateUtils.HOUR_IN_MILLIS, scale, 12f, true, false, true, dark);
        return PlanWidget.drawTimeline(context, settings, state, startTime, dayStart, dayStart+9*DateUtils.HOUR_IN_MILLIS, scale, 14f, true, true, true, dark);
    }
}
