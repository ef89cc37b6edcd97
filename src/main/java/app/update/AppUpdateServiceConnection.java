/*
 * A ServiceConnection that, once bound, asks the remote update provider for update info about one
 * package and routes the outcome to a task emitter. onServiceConnected converts the binder and
 * sends the package name, the params converted to a Bundle, and an AppUpdateInfoCallback built on
 * this connection. If that call throws, or the service disconnects, an SdkError goes to
 * failureCallback's emitter and the binding is released.
 */
package app.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.review.EmitterCallback;

import binding.ServiceUnbinder;

import app.errors.SdkError;

import ru.rustore.sdk.appupdate.model.AppUpdateParams;
import ru.rustore.sdk.appupdate.model.AppUpdateParamsKt;

public final class AppUpdateServiceConnection implements ServiceConnection {
   public final Context context;
   public final UpdateInfoHolder holder;
   public final String packageName;
   public final AppUpdateParams params;
   public final EmitterCallback successCallback;
   public final EmitterCallback failureCallback;
   
   public AppUpdateServiceConnection(
      final Context context,
      final UpdateInfoHolder holder,
      final String packageName,
      final AppUpdateParams params,
      final EmitterCallback successCallback,
      final EmitterCallback failureCallback
   ) {
      this.context = context;
      this.holder = holder;
      this.packageName = packageName;
      this.params = params;
      this.successCallback = successCallback;
      this.failureCallback = failureCallback;
   }
   
   @Override
   public final void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentName, "name");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "service");
      try {
         // asInterface returns either the local object or a proxy around the binder. Any exception
         // from the conversion or from the request lands in the catch below.
         final AppUpdateProvider provider = AppUpdateProviderStub.asInterface(iBinder);
         ((AppUpdateProviderProxy) provider).requestAppUpdateInfo(
            this.packageName,
            AppUpdateParamsKt.toBundle(this.params),
            new AppUpdateInfoCallback(this, this)
         );
      } catch (Exception ex) {
         final String message = ex.getMessage();
         // A null exception message becomes an empty string, so SdkError always gets a
         // non-null message.
         this.failureCallback.emitter.onError(new SdkError(message == null ? "" : message));
         // The binding is released after the error is reported, so it is not left open once the
         // task has failed.
         ServiceUnbinder.unbind(this.context, this);
      }
   }
   
   @Override
   public final void onServiceDisconnected(final ComponentName componentName) {
      // Every disconnect is reported as a failure with the fixed message onServiceDisconnected,
      // and the binding is then released.
      this.failureCallback.emitter.onError(new SdkError("onServiceDisconnected"));
      ServiceUnbinder.unbind(this.context, this);
   }
}
