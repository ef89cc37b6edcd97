package menu;

import android.content.Context;
import android.view.MenuItem;

/** A submenu: opened from item of its parent menu, and rooted where its parent is. */
public class SubFeatureSource extends FeatureSource {
    public final FeatureSource parent;
    public final MenuItem item;

    public SubFeatureSource(Context context, FeatureSource parent, MenuItem item) {
        super(context);
        this.parent = parent;
        this.item = item;
    }

    @Override
    public FeatureSource getRoot() {
        return parent.getRoot();
    }
}
