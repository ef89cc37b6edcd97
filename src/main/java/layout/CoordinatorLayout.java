package layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import view.InsetsSnapshot;

/**
 * A CoordinatorLayout that keeps its last insets and whether it draws the status bar
 * background where its insets listener can set them (the library keeps both private).
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public InsetsSnapshot lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    // The status bar background fills the top inset.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable background = getStatusBarBackground();
        int top = drawStatusBarBackground && lastInsets != null ? lastInsets.getTopInset() : 0;
        if (background != null && top > 0) {
            background.setBounds(0, 0, getWidth(), top);
            background.draw(canvas);
        }
    }
}
