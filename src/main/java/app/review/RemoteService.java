package app.review;

import android.os.IInterface;

/**
 * A store service interface that crosses the binder.
 */
public interface RemoteService extends IInterface {
}
