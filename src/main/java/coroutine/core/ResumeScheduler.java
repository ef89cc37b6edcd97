/*
 * Declares one callback that resumes a cancellable continuation after a delay given in
 * milliseconds.
 */
package coroutine.core;

import kotlinx.coroutines.CancellableContinuation;

public interface ResumeScheduler { void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation); }
