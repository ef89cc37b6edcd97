package tools;

/**
 * The time an update event is stamped with.
 */
public final class UpdateTool {
    public long now() {
        return System.currentTimeMillis();
    }
}
