package playcore.update;

import android.content.Context;

/** Stand-in for Play Core's update manager factory (internal form). */
public final class PlayUpdateManagerFactory {
    public static PlayUpdateManager create(Context context) {
        return new PlayUpdateManagerImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
