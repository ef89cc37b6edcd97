/*
 * Function1 steps of the install flow, each bound to one UpdateEnvironment and one AppUpdateInfo
 * and chosen by caseIndex. Cases 0 and 1 take a TaskEmitter and start an activity from an intent
 * built by environment.createIntent: the flexible-update screen for 0 and the forced-update screen
 * for 1. Each marks the info as used once the start succeeds. Case 2 marks the info used and
 * returns a FlowServiceConnection in mode 1. The default case takes Unit and returns an
 * EmitterTask built on case 0, so an earlier step can chain into the flexible flow.
 */
package app.update;

import android.content.Context;
import android.content.Intent;

import app.review.EmitterCallback;
import app.review.EmitterTrigger;
import app.review.FlowServiceConnection;
import app.review.IndexedEmitter;
import app.review.WorkflowLambda;

import common.ActivityStarter;

import results.ResultErrors;

import ru.rustore.sdk.appupdate.errors.RuStoreInstallException;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;

import tasks.EmitterTask;
import app.tasks.TaskEmitter;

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
                // The default branch ignores the Unit it receives and returns a task running case
                // 0 with the same environment and info.
                return new EmitterTask(new InstallFlowLambda(this.environment, this.updateInfo, 0));
            }
            case 2: {
                final TaskEmitter emitter = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "emitter");
                // Here the info is marked used before the connection is created. Cases 0 and 1
                // mark it only after the activity has started.
                this.updateInfo.markIsUsed$sdk_public_appupdate_release();
                final Context context = this.environment.context;
                final String packageName = context.getPackageName();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
                return new FlowServiceConnection(context, packageName, new EmitterTrigger(emitter, 1), new EmitterCallback(emitter, 7), 1);
            }
            case 1: {
                final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                final TaskEmitter emitter = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "emitter");
                final UpdateEnvironment environment = this.environment;
                final AppUpdateInfo updateInfo = this.updateInfo;
                Object result;
                try {
                    // createIntent returning null means there is nothing to launch, which is
                    // reported as RuStoreInstallException(2) and starts nothing.
                    final Intent intent = environment.createIntent("ru.vk.store.AnyAppForceUpdateActivity", null);
                    if (intent != null) {
                        ActivityStarter.start(environment.context, intent, new IndexedEmitter(emitter, 2));
                        // markIsUsed runs only if start returns normally. A launch that throws
                        // skips it, so the info is not marked.
                        updateInfo.markIsUsed$sdk_public_appupdate_release();
                    }
                    else {
                        emitter.onError(new RuStoreInstallException(2));
                    }
                    result = unit;
                }
                catch (Throwable e) {
                    // Any throwable becomes a Kotlin Result failure instead of propagating, and is
                    // handed to the emitter below; the step then returns Unit.
                    result = kotlin.ResultKt.createFailure(e);
                }
                // exceptionOrNull yields null for the Unit success value. The emitter gets an
                // error here only when the try block threw; the null-intent branch has already
                // reported its own error.
                final Throwable error = ResultErrors.exceptionOrNull(result);
                if (error != null) {
                    emitter.onError(error);
                }
                return unit;
            }
            case 0: {
                final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                final TaskEmitter emitter = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "emitter");
                final UpdateEnvironment environment = this.environment;
                final AppUpdateInfo updateInfo = this.updateInfo;
                Object result;
                try {
                    // The flexible flow passes a WorkflowLambda bound to the same environment and
                    // info into createIntent, whereas the forced flow passes null.
                    final Intent intent = environment.createIntent("ru.vk.store.FlexibleAppUpdate", new WorkflowLambda(environment, updateInfo));
                    if (intent != null) {
                        ActivityStarter.start(environment.context, intent, new IndexedEmitter(emitter, 1));
                        updateInfo.markIsUsed$sdk_public_appupdate_release();
                    }
                    else {
                        emitter.onError(new RuStoreInstallException(2));
                    }
                    result = unit;
                }
                catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                final Throwable error = ResultErrors.exceptionOrNull(result);
                if (error != null) {
                    emitter.onError(error);
                }
                return unit;
            }
        }
    }
}
