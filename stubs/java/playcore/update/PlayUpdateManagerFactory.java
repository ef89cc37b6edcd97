package playcore.update;

import android.content.Context;

/** Stand-in for Play Core's update manager factory (internal form). */
public final class PlayUpdateManagerFactory {
    public static playcore.update.PlayUpdateManager create(Context context) {
        return new playcore.update.PlayUpdateManagerImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
