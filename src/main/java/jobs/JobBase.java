package jobs;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job's state: PendingState until it completes, then its result.
 */
public abstract class JobBase {
    public static final AtomicReferenceFieldUpdater<JobBase, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, Object.class, "state");
    public volatile Object state = PendingState.INSTANCE;
}
