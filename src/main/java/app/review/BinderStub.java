/*
 * Abstract Binder base for RemoteService implementations; VERSION is set to 0.
 */
package app.review;

import android.os.Binder;

public abstract class BinderStub extends Binder implements RemoteService {
    public static final int VERSION;

    static {
        VERSION = 0;
    }
}
