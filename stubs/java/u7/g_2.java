package u7;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Core's update manager (internal): the stand-in cannot reach the Play Store's
 * update service, so the update info fails: -9 (Play Store not found) without the Play Store,
 * -3 (API not available) with it.
 */
public final class g_2 implements b_2 {
    public final Context context;
    public final Handler d = new Handler(Looper.getMainLooper());

    public g_2(Context context) {
        this.context = context;
    }

    public Task b() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Tasks.forException(new w7.a_2(-3));
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new w7.a_2(-9));
        }
    }
}
