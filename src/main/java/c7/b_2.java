package c7;

import com.google.android.gms.common.Feature;

/** Play services features the module-install call needs. */
public final class b_2 {
    public static final Feature c = new Feature("module_install", 1L);
}
