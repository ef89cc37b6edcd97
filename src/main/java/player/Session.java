package player;

import android.content.Context;

/**
 * A player's audio-session side (media3 ExoPlayerImpl): its context and the internal player whose
 * handler takes the new session id.
 */
public class Session {
    public final Context context;
    public final InternalPlayer internalPlayer;

    public Session(Context context, InternalPlayer internalPlayer) {
        this.context = context;
        this.internalPlayer = internalPlayer;
    }
}
