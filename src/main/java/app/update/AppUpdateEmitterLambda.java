/*
 * A Function1 whose caseIndex picks one of two factories; each takes a TaskEmitter and returns a
 * ServiceConnection that reports back to that emitter. Case 0 reads the installed app's version
 * code and builds an AppUpdateServiceConnection with the package name, that version wrapped in
 * AppUpdateParams, and two EmitterCallback wrappers of the emitter. Any other index builds a
 * FlowServiceConnection in mode 2. Any throwable, including the checked NameNotFoundException from
 * getPackageInfo, leaves invoke unchecked through rethrow.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.review.EmitterCallback;
import app.review.EmitterTrigger;
import app.review.FlowServiceConnection;

import compat.PackageInfoFlagsCompat;

import ru.rustore.sdk.appupdate.model.AppUpdateParams;

import app.tasks.TaskEmitter;

public final class AppUpdateEmitterLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final UpdateEnvironment environment;
   public final int caseIndex;
   
   public AppUpdateEmitterLambda(final UpdateEnvironment environment, final int caseIndex) {
      super(1);
      this.caseIndex = caseIndex;
      this.environment = environment;
   }
   
   @Override
   public final Object invoke(final Object input) {
      try {
         switch (this.caseIndex) {
            case 0: {
               final TaskEmitter emitter = (TaskEmitter) input;
               kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "emitter");
               final UpdateEnvironment environment = this.environment;
               final Context context = environment.context;
               final int sdkInt = Build.VERSION.SDK_INT;
               // The PackageInfoFlags overload of getPackageInfo only exists from API 33
               // (TIRAMISU), so older releases use the int-flag overload with GET_ACTIVITIES.
               final PackageInfo packageInfo = (sdkInt >= Build.VERSION_CODES.TIRAMISU) ? context.getPackageManager().getPackageInfo(context.getPackageName(), PackageInfoFlagsCompat.packageInfoFlags()) : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
               final String packageName = context.getPackageName();
               kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
               // getLongVersionCode exists from API 28 (P); before that only the int versionCode
               // field is available, and it is widened to long. The callbacks wrap the same
               // emitter with indexes 5 and 6 and become the connection's success and failure
               // callbacks.
               return new AppUpdateServiceConnection(context, environment.infoHolder, packageName, new AppUpdateParams((sdkInt >= Build.VERSION_CODES.P) ? packageInfo.getLongVersionCode() : packageInfo.versionCode), new EmitterCallback(emitter, 5), new EmitterCallback(emitter, 6));
            }
            default: {
               final TaskEmitter emitter = (TaskEmitter) input;
               kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "emitter");
               final Context context = this.environment.context;
               final String packageName = context.getPackageName();
               kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
               return new FlowServiceConnection(context, packageName, new EmitterTrigger(emitter, 2), new EmitterCallback(emitter, 9), 2);
            }
         }
      }
      catch (Throwable t) {
         // The generic cast is erased, so the original throwable reaches the caller unwrapped; a
         // missing package surfaces as NameNotFoundException itself.
         throw rethrow(t);
      }
   }
   
   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
   }
}
