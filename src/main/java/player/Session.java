package player;

import android.content.Context;

/**
 * A player's audio-session side (media3 ExoPlayerImpl): its context, the internal player whose
 * handler takes the new session id, and the session id state.
 */
public class Session {
    public final Context context;
    public final InternalPlayer internalPlayer;
    /** The audio session id, kept for the caller's and the playback thread's loopers. */
    public app.view.TintHelper audioSessionState;

    public Session(Context context, InternalPlayer internalPlayer) {
        this.context = context;
        this.internalPlayer = internalPlayer;
    }
}
