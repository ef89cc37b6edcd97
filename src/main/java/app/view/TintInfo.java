package app.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/** Tint info: tintList the tint list and hasTintList whether it is set, tintMode the mode and hasTintMode whether it is set. */
public final class TintInfo {
    public boolean hasTintMode;
    public boolean hasTintList;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public TintInfo(int kind) {
    }
}
