package player;

import app.playback.AdsLoader;

/**
 * The playback thread's side of a player (media3 ExoPlayerImplInternal): messages to it go
 * through handlerWrapper.
 */
public class InternalPlayer {
    public final AdsLoader handlerWrapper;

    public InternalPlayer(AdsLoader handlerWrapper) {
        this.handlerWrapper = handlerWrapper;
    }
}
