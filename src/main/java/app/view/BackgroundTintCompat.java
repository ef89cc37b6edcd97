package app.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.view.ViewCompat;

/** A view's background tint list and mode. */
public final class BackgroundTintCompat {
    public static ColorStateList getBackgroundTintList(View view) {
        return ViewCompat.getBackgroundTintList(view);
    }

    public static PorterDuff.Mode getBackgroundTintMode(View view) {
        return ViewCompat.getBackgroundTintMode(view);
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }

    public static void setBackgroundTintMode(View view, PorterDuff.Mode mode) {
        ViewCompat.setBackgroundTintMode(view, mode);
    }
}
