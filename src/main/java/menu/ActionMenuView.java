package menu;

import android.content.Context;
import android.widget.LinearLayout;

/** A menu bar view: its menu-change callback and its item click listener. */
public class ActionMenuView extends LinearLayout {
    public MenuModeListener menuModeListener;
    public Object menuItemClickListener;

    public ActionMenuView(Context context) {
        super(context);
    }
}
