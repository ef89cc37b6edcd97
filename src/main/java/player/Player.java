package player;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;

import events.Events;

/**
 * A player's event side (media3 ExoPlayerImpl / ExoPlayerImplInternal): its analytics events and the
 * delivery of player messages to their targets.
 */
public class Player {
    public final Events events;

    public Player(Events events) {
        this.events = events;
    }

    /** Hands a message to its target unless it was cancelled, then marks it processed. */
    public static void deliverMessage(PlayerMessage message) throws ExoPlaybackException {
        if (message.isCanceled()) {
            return;
        }
        try {
            message.getTarget().handleMessage(message.getType(), message.getPayload());
        } finally {
            message.markAsProcessed(true);
        }
    }
}
