/*
 * Adapts a TaskEmitter to a one-argument Kotlin function, so callback-style code can settle a
 * task. The type chosen at construction decides how invoke reads its payload. Types 3 and 5 pass a
 * ReviewInfo or AppUpdateInfo to onSuccess. Every other value, including any outside 0 to 8, casts
 * the payload to SdkError and passes it to onError. Each branch rejects a null payload before
 * touching the emitter and returns Unit.
 */
package app.review;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.review.model.ReviewInfo;

import app.errors.SdkError;
import app.tasks.TaskEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmitterCallback extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke and is fixed for the life of the object, so one instance always
     * settles its task the same way.
     */
    public final int type;
    public final TaskEmitter emitter;

    public EmitterCallback(TaskEmitter emitter, int type) {
        super(1);
        this.type = type;
        this.emitter = emitter;
    }

    @Override
    public final Object invoke(Object payload) {
        // A payload of the wrong class for the chosen type fails with ClassCastException before
        // the emitter is called; for example, type 3 given an SdkError.
        switch (this.type) {
            case 0:
                SdkError error = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error, "error");
                this.emitter.onError(error);
                return Unit.INSTANCE;
            case 1:
                SdkError error2 = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error2, "error");
                this.emitter.onError(error2);
                return Unit.INSTANCE;
            case 2:
                SdkError error3 = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error3, "error");
                this.emitter.onError(error3);
                return Unit.INSTANCE;
            // One of only two success branches; the ReviewInfo is passed on unchanged.
            case 3:
                ReviewInfo reviewInfo = (ReviewInfo) payload;
                Intrinsics.checkNotNullParameter(reviewInfo, "reviewInfo");
                this.emitter.onSuccess(reviewInfo);
                return Unit.INSTANCE;
            case 4:
                SdkError error4 = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error4, "error");
                this.emitter.onError(error4);
                return Unit.INSTANCE;
            // The other success branch: the AppUpdateInfo becomes the task result.
            case 5:
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) payload;
                Intrinsics.checkNotNullParameter(appUpdateInfo, "appUpdateInfo");
                this.emitter.onSuccess(appUpdateInfo);
                return Unit.INSTANCE;
            case 6:
                SdkError error5 = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error5, "error");
                this.emitter.onError(error5);
                return Unit.INSTANCE;
            case 7:
                SdkError error6 = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error6, "error");
                this.emitter.onError(error6);
                return Unit.INSTANCE;
            case 8:
                SdkError error7 = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error7, "error");
                this.emitter.onError(error7);
                return Unit.INSTANCE;
            default:
                SdkError error8 = (SdkError) payload;
                Intrinsics.checkNotNullParameter(error8, "error");
                this.emitter.onError(error8);
                return Unit.INSTANCE;
        }
    }
}
