package menu;

import android.content.Context;
import android.widget.LinearLayout;

/** A menu bar view: its menu-change callback (D) and its item click listener (I). */
public class ActionMenuView extends LinearLayout {
    public MenuPresenter D;
    public Object I;

    public ActionMenuView(Context context) {
        super(context);
    }
}
