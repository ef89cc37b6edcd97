package l;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.DrawableUtils;

/** Drawable helpers: b reads a tint mode attribute value, falling back to the given mode. */
public final class j1_2 {
    public static PorterDuff.Mode b(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
