/*
 * Builds sound widget views from the captured context and settings through
 * SoundsWidget.buildViews. Both size arguments must be Float, or the cast throws.
 */
package tech.elvedor.mybaby;

import android.content.Context;

import java.util.function.BiFunction;

import org.json.JSONObject;

public final class SoundsFunction implements BiFunction {
    public final Context context;
    public final JSONObject settings;

    public SoundsFunction(Context context_, JSONObject settings_) {
        this.context = context_;
        this.settings = settings_;
    }

    @Override
    public final Object apply(Object widthDp, Object heightDp) {
        return SoundsWidget.buildViews(context, settings, (Float) widthDp, (Float) heightDp);
    }
}
