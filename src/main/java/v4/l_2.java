package v4;

import android.content.Context;
import android.content.Intent;

import app.errors.SdkError;
import app.review.EmitterCallback;
import app.review.ReviewServiceConnection;

/**
 * The store review client of an application (i_2 its context, j its application id); s binds the
 * store's review service, and fails the task at once when the store app is not there.
 */
public final class l_2 {
    public final Object i_2;
    public final Object j;

    public l_2(Context context, String applicationId) {
        this.i_2 = context;
        this.j = applicationId;
    }

    public static void s(l_2 host, Context context, EmitterCallback onError, ReviewServiceConnection connection) {
        Intent intent = new Intent("ru.vk.store.provider.review.ReviewProvider").setPackage("ru.vk.store");
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            onError.invoke(new SdkError("RuStore is not installed"));
        }
    }
}
