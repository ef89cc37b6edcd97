package app.update;

import android.content.Context;

/**
 * What the update flow works with: the app's context and the holder that builds update info.
 */
public final class UpdateEnvironment {
    public final Context context;
    public final UpdateInfoHolder infoHolder;

    public UpdateEnvironment(Context context, UpdateInfoHolder infoHolder) {
        this.context = context;
        this.infoHolder = infoHolder;
    }
}
