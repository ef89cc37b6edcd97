package app.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/** Tint info (kind 2): d the tint list and c whether it is set, e the mode and b whether it is set. */
public final class TintInfo {
    public boolean hasTintMode;
    public boolean hasTintList;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public TintInfo(int kind) {
    }
}
