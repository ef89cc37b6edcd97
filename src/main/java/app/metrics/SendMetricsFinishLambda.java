/*
 * Kotlin one-argument callback that finishes a SendMetricsEventJobService job: the service and
 * JobParameters captured at construction let invoke report that job done, whatever result arrives.
 */
package app.metrics;

import android.app.job.JobParameters;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService;

/**
 * Both branches end the job unless service.stopped is set. Case 0 receives a Throwable, and other values
 * receive a kotlin.Unit result.
 */
public final class SendMetricsFinishLambda extends Lambda implements Function1 {
    public final JobParameters jobParameters;
    public final int index;
    public final SendMetricsEventJobService service;

    public SendMetricsFinishLambda(SendMetricsEventJobService sendMetricsEventJobService, JobParameters jobParameters, int index) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.index = index;
        this.service = sendMetricsEventJobService;
        this.jobParameters = jobParameters;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.index) {
            case 0:
                // A non-Throwable argument fails the cast with ClassCastException, and a null one
                // fails the not-null check.
                Intrinsics.checkNotNullParameter((Throwable) object, "<anonymous parameter 0>");
                if (!this.service.stopped) {
                    // false asks JobScheduler not to reschedule the job, on failure and success
                    // alike.
                    this.service.jobFinished(this.jobParameters, false);
                }
                return kotlin.Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((kotlin.Unit) object, "it");
                if (!this.service.stopped) {
                    this.service.jobFinished(this.jobParameters, false);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
