package v1;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * One snapshot of the player's playback (media3 PlaybackInfo): timeline, playing and loading
 * periods, state, positions and buffered amounts.
 */
public final class a1_2 {
    /** The timeline. */
    public Timeline a;
    /** The playing period. */
    public MediaSource.MediaPeriodId b;
    /** The period being loaded. */
    public MediaSource.MediaPeriodId k;
    /** Why playback is suppressed (0 when it is not). */
    public int n;
    /** Buffered position in the loading period (us). */
    public long q;
    /** Buffered duration ahead of the playing position (us). */
    public long r;

    public int playbackState = Player.STATE_IDLE;
    public boolean playWhenReady;
    /** Position in the playing period (us). */
    public long positionUs;
    public ExoPlaybackException playbackError;

    public a1_2(Timeline timeline, MediaSource.MediaPeriodId periodId) {
        this.a = timeline;
        this.b = periodId;
        this.k = periodId;
    }
}
