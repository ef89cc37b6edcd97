package player;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * One snapshot of the player's playback (media3 PlaybackInfo): timeline, playing and loading
 * periods, state, positions and buffered amounts.
 */
public final class PlaybackInfo {
    /** The timeline. */
    public Timeline timeline;
    /** The playing period. */
    public MediaSource.MediaPeriodId periodId;
    /** The period being loaded. */
    public MediaSource.MediaPeriodId loadingMediaPeriodId;
    /** Why playback is suppressed (0 when it is not). */
    public int playbackSuppressionReason;
    /** Buffered position in the loading period (us). */
    public long bufferedPositionUs;
    /** Buffered duration ahead of the playing position (us). */
    public long totalBufferedDurationUs;

    public int playbackState = Player.STATE_IDLE;
    public boolean playWhenReady;
    /** Position in the playing period (us). */
    public long positionUs;
    public ExoPlaybackException playbackError;

    public PlaybackInfo(Timeline timeline, MediaSource.MediaPeriodId periodId) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.loadingMediaPeriodId = periodId;
    }
}
