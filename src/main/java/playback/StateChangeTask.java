/*
 * Defers a playback state notification: running the task calls the stored callback's
 * onStateChanged once, with no arguments.
 */
package playback;

/**
 * Runs a playback state callback.
 */
public final class StateChangeTask implements Runnable {
    public final int kind;
    public final PlaybackCallback callback;

    public StateChangeTask(int kind, PlaybackCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback must be non-null.
        callback.onStateChanged();
    }
}
