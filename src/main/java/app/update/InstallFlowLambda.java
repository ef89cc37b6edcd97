package app.update;

import android.content.Context;
import android.content.Intent;

import app.review.EmitterCallback;
import app.review.EmitterTrigger;
import app.review.FlowServiceConnection;
import app.review.IndexedEmitter;
import app.review.WorkflowLambda;

import common.ActivityStarter;

import ru.rustore.sdk.appupdate.errors.RuStoreInstallException;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;

import tasks.EmitterTask;
import app.tasks.TaskEmitter;

/**
 * caseIndex 0 starts the flexible update screen, 1 starts the forced update screen and 2 binds the
 * flow service. Any other value wraps case 0 in a fresh EmitterTask.
 */
public final class InstallFlowLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1
{
    public final UpdateEnvironment environment;
    public final AppUpdateInfo updateInfo;
    public final int caseIndex;
    
    public InstallFlowLambda(final UpdateEnvironment environment, final AppUpdateInfo updateInfo, final int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.environment = environment;
        this.updateInfo = updateInfo;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.caseIndex) {
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((kotlin.Unit) o, "it");
                final UpdateEnvironment environment = this.environment;
                final AppUpdateInfo updateInfo = this.updateInfo;
                // The incoming value is ignored, and each call returns a new task whose emitter
                // runs case 0.
                return new EmitterTask(new InstallFlowLambda(environment, updateInfo, 0));
            }
            case 2: {
                final TaskEmitter emitter2 = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter2, "emitter");
                // The info is marked used before binding, so a second attempt with the same object
                // is seen as reuse even if binding fails later.
                this.updateInfo.markIsUsed$sdk_public_appupdate_release();
                final Context context = this.environment.context;
                final String packageName = context.getPackageName();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
                return new FlowServiceConnection(context, packageName, new EmitterTrigger(emitter2, 1), new EmitterCallback(emitter2, 7), 1);
            }
            case 1: {
                final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                final TaskEmitter emitter3 = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter3, "emitter");
                final UpdateEnvironment environment = this.environment;
                final AppUpdateInfo updateInfo = this.updateInfo;
                Object result;
                try {
                    // createIntent returns null when the screen can't be resolved. In that case
                    // the error goes out and the info stays unused.
                    final Intent intent = environment.createIntent("ru.vk.store.AnyAppForceUpdateActivity", null);
                    if (intent != null) {
                        ActivityStarter.start(environment.context, intent, new IndexedEmitter(emitter3, 2));
                        // The info is marked used only after the activity start returned without
                        // throwing.
                        updateInfo.markIsUsed$sdk_public_appupdate_release();
                    }
                    else {
                        emitter3.onError(new RuStoreInstallException(2));
                    }
                    result = unit;
                }
                catch (Throwable e) {
                    // Any throw from resolving or starting is captured and passed to onError below
                    // rather than to the caller. The method still returns unit.
                    result = kotlin.ResultKt.createFailure(e);
                }
                final Throwable error = results.ResultErrors.exceptionOrNull(result);
                if (error != null) {
                    emitter3.onError(error);
                }
                return unit;
            }
            case 0: {
                final kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                final TaskEmitter emitter4 = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter4, "emitter");
                final UpdateEnvironment environment2 = this.environment;
                final AppUpdateInfo updateInfo2 = this.updateInfo;
                Object result2;
                try {
                    // Unlike the forced path, this one passes a WorkflowLambda built from the same
                    // environment and info into createIntent.
                    final Intent intent2 = environment2.createIntent("ru.vk.store.FlexibleAppUpdate", new WorkflowLambda(environment2, updateInfo2));
                    if (intent2 != null) {
                        ActivityStarter.start(environment2.context, intent2, new IndexedEmitter(emitter4, 1));
                        updateInfo2.markIsUsed$sdk_public_appupdate_release();
                    }
                    else {
                        emitter4.onError(new RuStoreInstallException(2));
                    }
                    result2 = unit2;
                }
                catch (Throwable e) {
                    result2 = kotlin.ResultKt.createFailure(e);
                }
                final Throwable error2 = results.ResultErrors.exceptionOrNull(result2);
                if (error2 != null) {
                    emitter4.onError(error2);
                }
                return unit2;
            }
        }
    }
}
