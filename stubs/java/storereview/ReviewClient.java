package storereview;

import android.content.Context;
import android.content.Intent;

import app.errors.SdkError;
import app.review.EmitterCallback;
import app.review.ReviewServiceConnection;

/** Stand-in for the RuStore SDK's review client (not served). */
public final class ReviewClient {
    public final Context context;
    /** The app id the store knows the app by. */
    public final String applicationId;

    public ReviewClient(Context context) {
        this.context = context;
        this.applicationId = context.getPackageName();
    }

    /** Binds the store's review service; without the store app the task fails at once. */
    public static void bindReviewService(ReviewClient host, Context context, EmitterCallback onError, ReviewServiceConnection connection) {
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
