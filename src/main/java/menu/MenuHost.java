package menu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The menu providers of a host; onMenuItemSelected() is true once one of them handles the selected item. */
public final class MenuHost {
    public final List<BooleanSupplier> providers = new ArrayList<>();

    public boolean onMenuItemSelected() {
        for (BooleanSupplier provider : providers) {
            if (provider.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
