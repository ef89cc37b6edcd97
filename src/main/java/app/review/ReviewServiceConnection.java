/*
 * Binds to the review provider and, on connection, makes one raw binder call, code 1, carrying the
 * application id. It then reports either a new ReviewInfo to successCallback or an SdkError to
 * failureCallback. Both parcels are recycled and the connection unbound on every path out of
 * onServiceConnected.
 */
package app.review;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import app.errors.SdkError;

import binding.ServiceUnbinder;

import ru.rustore.sdk.review.model.ReviewInfo;

/**
 * One-shot connection to the store's review service: asks it for a review of the application and
 * completes the task with the ReviewInfo, or with the error; then unbinds.
 */
public final class ReviewServiceConnection implements ServiceConnection {
    /**
     * Written as the interface token at the start of the call; a provider that enforces its
     * interface rejects a call whose token differs.
     */
    static final String DESCRIPTOR = "ru.vk.store.provider.review.ReviewProvider";
    public final Context context;
    public final String applicationId;
    public final EmitterCallback successCallback;
    public final EmitterCallback failureCallback;

    public ReviewServiceConnection(Context context, String applicationId, EmitterCallback successCallback, EmitterCallback failureCallback) {
        this.context = context;
        this.applicationId = applicationId;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(applicationId);
            // transact returns false when the remote side does not handle code 1; throwing here
            // turns that case into a failure with this message.
            if (!service.transact(1, data, reply, 0)) {
                throw new SdkError("review service did not answer");
            }
            // Rethrows an exception the service wrote into the reply, so a remote failure also
            // ends in failureCallback.
            reply.readException();
            // Nothing is read from the reply, so success means only that the call completed
            // without an exception.
            successCallback.invoke(new ReviewInfo());
        } catch (Exception e) {
            String message = e.getMessage();
            failureCallback.invoke(new SdkError(message == null ? "" : message));
        } finally {
            // The reply is read before these recycles, and the unbind comes last, so it runs after
            // either callback.
            reply.recycle();
            data.recycle();
            ServiceUnbinder.unbind(context, this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        failureCallback.invoke(new SdkError("onServiceDisconnected"));
        ServiceUnbinder.unbind(context, this);
    }
}
