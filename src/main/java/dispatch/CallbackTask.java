package dispatch;

import playback.PlaybackCallback;

/**
 * Runs a playback state callback; kind 22 is the only use.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final PlaybackCallback callback;

    public CallbackTask(int kind, PlaybackCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStateChanged();
    }
}
