/*
 * An abstract binder base whose static asInterface turns an IBinder into an AppUpdateProvider.
 */
package app.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AppUpdateProviderStub extends Binder implements AppUpdateProvider {

    public static AppUpdateProvider asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface("ru.vk.store.provider.appupdate.AppUpdateProvider");

        // A binder in the same process hands back the object registered under the descriptor. Any
        // other binder is wrapped in a proxy that makes cross-process calls.
        if (local != null && local instanceof AppUpdateProvider) {
            return (AppUpdateProvider) local;
        } else {
            return new AppUpdateProviderProxy(binder);
        }
    }

}
