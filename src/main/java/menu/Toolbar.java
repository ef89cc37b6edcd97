package menu;

import android.content.Context;
import android.widget.FrameLayout;

/** A toolbar: its menu host (O), asked first for a clicked item, and its item listener (Q). */
public class Toolbar extends FrameLayout {
    public final MenuHost menuHost = new MenuHost();
    public Object menuItemClickListener;

    public Toolbar(Context context) {
        super(context);
    }
}
