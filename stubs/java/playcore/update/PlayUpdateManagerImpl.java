package playcore.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.InstallErrorCode;

import playcore.PlayCoreException;

/**
 * Stand-in for Play Core's update manager (internal): the stand-in cannot reach the Play Store's
 * update service, so the update info fails: -9 (Play Store not found) without the Play Store,
 * -3 (API not available) with it.
 */
public final class PlayUpdateManagerImpl implements PlayUpdateManager {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PlayUpdateManagerImpl(Context context) {
        this.context = context;
    }

    public Task getAppUpdateInfo() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Tasks.forException(new PlayCoreException(InstallErrorCode.ERROR_API_NOT_AVAILABLE));
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new PlayCoreException(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND));
        }
    }
}
