package jobs;

/**
 * Completes once: the first result wins, later ones are refused.
 */
public final class CompletionSignal extends JobBase {
    public boolean complete(Object result) {
        return STATE.compareAndSet(this, PendingState.INSTANCE, result);
    }
}
