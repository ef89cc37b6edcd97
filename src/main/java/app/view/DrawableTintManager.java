package app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;

/**
 * The drawable manager of a view's background helper: get() is the one instance,
 * tints.getTintList the tint a background resource gets, tintDrawable applies a tint to a drawable.
 */
public final class DrawableTintManager {
    private static DrawableTintManager instance;

    public final Tints tints = new Tints();

    public static synchronized DrawableTintManager get() {
        if (instance == null) {
            instance = new DrawableTintManager();
        }
        return instance;
    }

    /**
     * Sets the drawable's colour filter from the tint for the given state (SRC_IN when only a list
     * is set); no list or mode clears it. A drawable that cannot be mutated safely is left as is.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        if (DrawableUtils.canSafelyMutateDrawable(drawable) && drawable.mutate() != drawable) {
            return;
        }
        if (tint.hasTintList || tint.hasTintMode) {
            ColorStateList list = tint.hasTintList ? tint.tintList : null;
            PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
            ColorFilter filter = null;
            if (list != null && mode != null) {
                filter = AppCompatDrawableManager.getPorterDuffColorFilter(list.getColorForState(state, 0), mode);
            }
            drawable.setColorFilter(filter);
        } else {
            drawable.clearColorFilter();
        }
    }

    /** The tints appcompat gives its own background drawables; other resources get none. */
    public static final class Tints {
        public ColorStateList getTintList(Context context, int resId) {
            int color;
            if (resId == R.drawable.abc_edit_text_material) {
                color = R.color.abc_tint_edittext;
            } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
                color = R.color.abc_tint_switch_track;
            } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
                    || resId == R.drawable.abc_spinner_textfield_background_material) {
                color = R.color.abc_tint_spinner;
            } else if (resId == R.drawable.abc_seekbar_thumb_material) {
                color = R.color.abc_tint_seek_thumb;
            } else {
                return null;
            }
            return AppCompatResources.getColorStateList(context, color);
        }
    }
}
