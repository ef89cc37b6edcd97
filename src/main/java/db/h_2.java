package db;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/** Tint info (kind 2): d the tint list and c whether it is set, e the mode and b whether it is set. */
public final class h_2 {
    public boolean b;
    public boolean c;
    public ColorStateList d;
    public PorterDuff.Mode e;

    public h_2(int kind) {
    }
}
