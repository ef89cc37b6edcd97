package views;

import android.view.View;

/** The view whose window the system bar controllers act on. */
public final class ViewHelper {
    public final View view;

    public ViewHelper(View view) {
        this.view = view;
    }
}
