/*
 * Keeps the inherited bar styling and overrides the window policy step to set the short-edges
 * display cutout mode on the window's layout attributes.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;

import android.view.Window;

public class Api28BarStyler extends Api26BarStyler {
    @Override
    public void applyWindowPolicy(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        ApiHelper.setCutoutShortEdges(window.getAttributes());
    }
}
