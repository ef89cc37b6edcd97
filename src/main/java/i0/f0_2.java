package i0;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.view.ViewCompat;

/** A view's background tint list and mode. */
public final class f0_2 {
    public static ColorStateList c(View view) {
        return ViewCompat.getBackgroundTintList(view);
    }

    public static PorterDuff.Mode d(View view) {
        return ViewCompat.getBackgroundTintMode(view);
    }

    public static void f(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }

    public static void g(View view, PorterDuff.Mode mode) {
        ViewCompat.setBackgroundTintMode(view, mode);
    }
}
