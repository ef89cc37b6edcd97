package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/** A menu of a window feature; a root menu is its own root. */
public class FeatureSource extends MenuBuilder {
    public FeatureSource(Context context) {
        super(context);
    }

    public FeatureSource getRoot() {
        return this;
    }
}
