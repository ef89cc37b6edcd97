package app.view;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.DrawableUtils;

/** Drawable helpers: parse reads a tint mode attribute value, falling back to the given mode. */
public final class TintModes {
    public static PorterDuff.Mode parse(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
