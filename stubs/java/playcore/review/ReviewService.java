package playcore.review;

import android.content.Context;
import android.content.pm.PackageManager;

import playcore.PlayCoreLogger;

/**
 * Stand-in for Play Core's review service (internal): it has a connection only when the Play
 * Store is installed.
 */
public final class ReviewService {
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("ReviewService");

    public final ReviewServiceConnector connection;
    /** The package asking for the review. */
    public final String packageName;

    public ReviewService(Context context) {
        this.packageName = context.getPackageName();
        this.connection = playStoreInstalled(context) ? new ReviewServiceConnector(context) : null;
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
