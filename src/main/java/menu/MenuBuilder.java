/*
 * Holds a menu's items in an ArrayList, in insertion order, with duplicates allowed.
 */
package menu;

import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** A menu's items. */
public class MenuBuilder {
    public final List<MenuItem> items = new ArrayList<>();
}
