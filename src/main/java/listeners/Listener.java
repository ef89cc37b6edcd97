package listeners;

/**
 * Told when the work it waits for has finished.
 */
public interface Listener {
    void onFinished();
}
