package playcore.review;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play Core's review service (internal): it has a connection only when the Play
 * Store is installed.
 */
public final class ReviewService {
    public static final playcore.PlayCoreLogger LOGGER = new playcore.PlayCoreLogger("ReviewService");

    public final playcore.review.ReviewServiceConnector connection;
    /** The package asking for the review. */
    public final String packageName;

    public ReviewService(Context context) {
        this.packageName = context.getPackageName();
        this.connection = playStoreInstalled(context) ? new playcore.review.ReviewServiceConnector(context) : null;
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
