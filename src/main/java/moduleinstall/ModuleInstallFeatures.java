package moduleinstall;

import com.google.android.gms.common.Feature;

/** Play services features the module-install call needs. */
public final class ModuleInstallFeatures {
    public static final Feature MODULE_INSTALL = new Feature("module_install", 1L);
}
