package storereview;

import java.util.HashMap;

/**
 * The review SDK's store of pending review requests, by application id.
 */
public final class ReviewRequestStore {
    public final HashMap<String, Object> requests = new HashMap<>();
}
