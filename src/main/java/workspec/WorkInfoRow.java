/*
 * Carries one work spec row, read with its tags and progress for a tag query, and turns it into
 * the work library's WorkSpec.WorkInfoPojo. State and backoff policy are held as their stored
 * ints, and WorkTypeConverters converts them only in toPojo. Constraints go through
 * StoredConstraints.toConstraints. WorkInfoMapping calls toPojo on each row before the library's
 * mapper builds the WorkInfo list.
 */
package workspec;

import androidx.work.Data;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkTypeConverters;

import java.util.List;

/**
 * One work spec row with its tags and progress, as read for a tag; toPojo gives the work
 * library's own form of it.
 */
public final class WorkInfoRow {
    public final String id;
    /**
     * The stored int code, which becomes a work state only in toPojo.
     */
    public final int state;
    public final Data output;
    public final long initialDelay;
    public final long intervalDuration;
    public final long flexDuration;
    public final StoredConstraints constraints;
    public final int runAttemptCount;
    /**
     * The stored int code, which becomes a backoff policy only in toPojo.
     */
    public final int backoffPolicy;
    public final long backoffDelayDuration;
    public final long lastEnqueueTime;
    public final int periodCount;
    public final int generation;
    public final long nextScheduleTimeOverride;
    public final int stopReason;
    /**
     * The tags and progress are raw lists that go into the pojo as they are.
     */
    public final List tags;
    public final List progress;

    public WorkInfoRow(String id, int state, Data output, long initialDelay, long intervalDuration, long flexDuration,
            StoredConstraints constraints, int runAttemptCount, int backoffPolicy, long backoffDelayDuration, long lastEnqueueTime,
            int periodCount, int generation, long nextScheduleTimeOverride, int stopReason, List tags, List progress) {
        this.id = id;
        this.state = state;
        this.output = output;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.flexDuration = flexDuration;
        this.constraints = constraints;
        this.runAttemptCount = runAttemptCount;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.periodCount = periodCount;
        this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.stopReason = stopReason;
        this.tags = tags;
        this.progress = progress;
    }

    public WorkSpec.WorkInfoPojo toPojo() {
        // The arguments follow the WorkInfoPojo constructor order. The slot between tags and
        // progress is passed null because this row holds no value for it.
        return new WorkSpec.WorkInfoPojo(id, WorkTypeConverters.intToState(state), output, initialDelay, intervalDuration,
                flexDuration, constraints.toConstraints(), runAttemptCount, WorkTypeConverters.intToBackoffPolicy(backoffPolicy),
                backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason,
                tags, null, progress);
    }
}
