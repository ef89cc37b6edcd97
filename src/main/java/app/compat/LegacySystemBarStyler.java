package app.compat;

import kotlin.jvm.internal.Intrinsics;

import android.view.Window;

public class LegacySystemBarStyler extends SystemBarStyler {
    @Override
    public void applyWindowPolicy(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        // Short-edges mode lets content extend into cutouts on the short screen edges only.
        ApiHelper.setCutoutShortEdges(window.getAttributes());
    }
}
