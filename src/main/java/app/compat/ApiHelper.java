/*
 * Static one-line wrappers around framework calls for display cutout modes, job requirements and
 * precomputed text parameters, each acting directly on the object passed in.
 */
package app.compat;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class ApiHelper {
    /**
     * ALWAYS lets the window lay out into cutouts on every edge, unlike SHORT_EDGES below, which
     * covers only the short edges.
     */
    public static void setCutoutAlways(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static void setCutoutShortEdges(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest request) {
        builder.setRequiredNetwork(request);
    }

    /**
     * Each call returns a new builder seeded with the given paint.
     */
    public static PrecomputedText.Params.Builder newPrecomputedTextParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void markImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }
}
