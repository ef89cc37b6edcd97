package player;

import app.playback.SystemHandlerWrapper;

/**
 * The playback thread's side of a player (media3 ExoPlayerImplInternal): messages to it go
 * through handlerWrapper.
 */
public class InternalPlayer {
    public final SystemHandlerWrapper handlerWrapper;

    public InternalPlayer(SystemHandlerWrapper handlerWrapper) {
        this.handlerWrapper = handlerWrapper;
    }
}
