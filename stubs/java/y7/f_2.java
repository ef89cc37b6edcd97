package y7;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play Core's review service (internal): it has a connection only when the Play
 * Store is installed.
 */
public final class f_2 {
    public static final b8.e_2 c = new b8.e_2("ReviewService");

    public final z7.h_2 a;
    /** The package asking for the review. */
    public final String b;

    public f_2(Context context) {
        this.b = context.getPackageName();
        this.a = playStoreInstalled(context) ? new z7.h_2(context) : null;
    }

    static boolean playStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
