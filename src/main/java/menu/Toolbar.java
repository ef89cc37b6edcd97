package menu;

import android.content.Context;
import android.widget.FrameLayout;

/** A toolbar: its menu host, asked first for a clicked item, and its item listener. */
public class Toolbar extends FrameLayout {
    public final MenuHost menuHost = new MenuHost();
    public Object menuItemClickListener;

    public Toolbar(Context context) {
        super(context);
    }
}
