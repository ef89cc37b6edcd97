package player;

import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlaybackException;

import app.playback.HandlerWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * The state side of media3's ExoPlayerImpl: its getters over the current playback info, used on
 * the application thread only; internalPlayer.handler the handler of its playback thread, listeners
 * its listeners, told of events by flag.
 */
public class PlayerImpl {
    public final Looper applicationLooper;
    /** The current playback info. */
    public PlaybackInfo playbackInfo;
    /** Scratch window and period for timeline lookups. */
    public final Timeline.Window scratchWindow = new Timeline.Window();
    public final Timeline.Period scratchPeriod = new Timeline.Period();
    /** The position (ms) reported while the timeline is empty. */
    public long maskingPositionMs;
    public final Internal internalPlayer;
    public final Listeners listeners = new Listeners();

    public PlayerImpl(Looper applicationLooper, PlaybackInfo playbackInfo, HandlerWrapper playbackHandler) {
        this.applicationLooper = applicationLooper;
        this.playbackInfo = playbackInfo;
        this.internalPlayer = new Internal(playbackHandler);
    }

    /** Fails when called off the application thread. */
    public final void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /** Playback state. */
    public int getPlaybackState() {
        verifyApplicationThread();
        return playbackInfo.playbackState;
    }

    /** Whether playback goes on once ready. */
    public boolean getPlayWhenReady() {
        verifyApplicationThread();
        return playbackInfo.playWhenReady;
    }

    public Timeline getCurrentTimeline() {
        verifyApplicationThread();
        return playbackInfo.timeline;
    }

    /** Index of the playing period. */
    public int getCurrentPeriodIndex() {
        verifyApplicationThread();
        return playbackInfo.timeline.isEmpty() ? 0 : playbackInfo.timeline.getIndexOfPeriod(playbackInfo.periodId.periodUid);
    }

    /** Index of the window (media item) of the playing period. */
    public int getCurrentMediaItemIndex() {
        verifyApplicationThread();
        return playbackInfo.timeline.isEmpty() ? 0 : playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid, scratchPeriod).windowIndex;
    }

    /** Whether an ad plays. */
    public boolean isPlayingAd() {
        verifyApplicationThread();
        return playbackInfo.periodId.isAd();
    }

    /** Ad group of the playing ad, or C.INDEX_UNSET. */
    public int getCurrentAdGroupIndex() {
        return isPlayingAd() ? playbackInfo.periodId.adGroupIndex : C.INDEX_UNSET;
    }

    /** Index of the playing ad in its group, or C.INDEX_UNSET. */
    public int getCurrentAdIndexInAdGroup() {
        return isPlayingAd() ? playbackInfo.periodId.adIndexInAdGroup : C.INDEX_UNSET;
    }

    /** Duration (ms) of the playing ad, else of the current window. */
    public long getDuration() {
        verifyApplicationThread();
        if (playbackInfo.timeline.isEmpty()) {
            return C.TIME_UNSET;
        }
        if (isPlayingAd()) {
            Timeline.Period period = playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid, scratchPeriod);
            return Util.usToMs(period.getAdDurationUs(playbackInfo.periodId.adGroupIndex, playbackInfo.periodId.adIndexInAdGroup));
        }
        return playbackInfo.timeline.getWindow(getCurrentMediaItemIndex(), scratchWindow, 0L).getDurationMs();
    }

    /** Position (ms) in the playing ad, else in the current window. */
    public long getCurrentPosition() {
        verifyApplicationThread();
        if (playbackInfo.timeline.isEmpty()) {
            return maskingPositionMs;
        }
        if (isPlayingAd()) {
            return Util.usToMs(playbackInfo.positionUs);
        }
        return Util.usToMs(playbackInfo.positionUs + playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid, scratchPeriod).positionInWindowUs);
    }

    /** Stops playback with an error: the state becomes idle and keeps the error. */
    public void stopWithError(ExoPlaybackException error) {
        verifyApplicationThread();
        playbackInfo.playbackState = Player.STATE_IDLE;
        playbackInfo.playbackError = error;
    }

    /** The playback thread's side: its handler. */
    public static final class Internal {
        public final HandlerWrapper handler;

        Internal(HandlerWrapper handler) {
            this.handler = handler;
        }
    }

    /** The player's listeners; sendEvent hands an event with its flag to each. */
    public static final class Listeners {
        public final List<BiConsumer<Integer, ValueEvent>> listeners = new CopyOnWriteArrayList<>();

        public void sendEvent(int eventFlag, ValueEvent event) {
            for (BiConsumer<Integer, ValueEvent> listener : listeners) {
                listener.accept(eventFlag, event);
            }
        }
    }
}
