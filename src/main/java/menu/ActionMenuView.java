package menu;

import android.content.Context;
import android.widget.LinearLayout;

/** A menu bar view: its menu-change callback (D) and its item click listener (I). */
public class ActionMenuView extends LinearLayout {
    public MenuModeListener menuModeListener;
    public Object menuItemClickListener;

    public ActionMenuView(Context context) {
        super(context);
    }
}
