package coroutine.core;

/**
 * timeMillis is the delay before the given continuation should be resumed.
 */
public interface ResumeScheduler { void scheduleResumeAfterDelay(long timeMillis, PendingContinuation continuation); }
