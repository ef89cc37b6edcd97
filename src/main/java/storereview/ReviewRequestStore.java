package storereview;

/**
 * The review SDK's store of pending review requests, by application id.
 */
public final class ReviewRequestStore {
    public final java.util.HashMap<String, Object> requests = new java.util.HashMap<>();
}
