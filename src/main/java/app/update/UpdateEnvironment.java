package app.update;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;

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

    // The store app's screen for the action, with its extras filled in; null when the store app
    // does not offer it.
    public Intent createIntent(String action, Function1 fillExtras) {
        Intent intent = new Intent(action).setPackage("ru.vk.store");
        if (fillExtras != null) {
            fillExtras.invoke(intent);
        }
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
