package j9;

/**
 * The review SDK's store of pending review requests, by application id.
 */
public final class a_2 {
    public final java.util.HashMap<String, Object> requests = new java.util.HashMap<>();
}
