/*
 * Sets colours on views inside a RemoteViews by naming the view method that the host calls.
 */
package compat;

import android.widget.RemoteViews;

/** Day/night colour setters of RemoteViews (API 31). */
public final class ViewColors {
    private ViewColors() {}

    /**
     * colorRes is a colour resource id that is applied as a ColorStateList.
     */
    public static void setTextColor(RemoteViews v, int viewId, int colorRes) {
        v.setColorStateList(viewId, "setTextColor", colorRes);
    }

    /**
     * The host picks dayColor or nightColor by its current night mode.
     */
    public static void setTint(RemoteViews v, int viewId, int dayColor, int nightColor) {
        v.setColorInt(viewId, "setColorFilter", dayColor, nightColor);
    }
}
