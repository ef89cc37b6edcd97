package jobs;

/**
 * The state of a job that has not completed yet.
 */
public final class PendingState {
    public static final PendingState INSTANCE = new PendingState();
}
