package layout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** A child's layout params in a CoordinatorLayout. */
public class ChildParams extends CoordinatorLayout.LayoutParams {
    public ChildParams(int width, int height) {
        super(width, height);
    }
}
