package playback;

/**
 * Told when the sounds playback state changes.
 */
public interface PlaybackCallback {
    void onStateChanged();
}
