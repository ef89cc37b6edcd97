// Stand-in for the RuStore metrics SDK's SendMetricsEventJobService (not served): the job that
// sends queued metrics events. Here the metrics backend is not available, so events stay queued.
package ru.rustore.sdk.metrics.internal.presentation;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.metrics.SendMetricsFinishLambda;
import app.metrics.SendMetricsStartLambda;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public class SendMetricsEventJobService extends JobService {
    // the metrics component, resolved on first use
    public final Lazy component = LazyKt.lazy(new SendMetricsStartLambda(this, 0));
    // set once the scheduler stopped the job
    public volatile boolean stopped;

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            new SendMetricsStartLambda(this, 1).invoke();
            new SendMetricsFinishLambda(this, params, 1).invoke(Unit.INSTANCE);
        } catch (RuntimeException e) {
            new SendMetricsFinishLambda(this, params, 0).invoke(e);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        stopped = true;
        return false;
    }
}
