/*
 * Watches a player that is buffering with play-when-ready set and stops it with a timeout error
 * when its buffering progress stops changing. Each updatePosition call either clears the stored
 * state and cancels handler message 1 or builds a snapshot of period uid, ad indices, buffered
 * position and buffered duration ahead of playback. A changed snapshot is stored and message 1 is
 * rescheduled for stuckBufferingTimeoutMs later. An unchanged snapshot older than that timeout
 * makes the player stop with a StuckPlayerException. The player's verifyApplicationThread checks
 * run on every call past the first state check.
 */
package app.playback;

import android.os.SystemClock;

import java.util.Objects;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.StuckPlayerException;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlaybackException;

import player.PlaybackInfo;

public final class ProgressReporter {

    /**
     * Supplies the player, handler, clock, listener and scratch period that updatePosition reads;
     * this class's own fields hold only the last snapshot.
     */
    public final StuckPlayerDetector                       owner;
    public final int                                stuckBufferingTimeoutMs;

    /**
     * True while a snapshot is stored and message 1 may be pending, so the early exits know
     * whether a cancel is needed.
     */
    public boolean                                  hasReported;
    public long                                     lastReportTimeMs;
    /**
     * These five fields form the last snapshot; updatePosition compares each one against fresh
     * values to decide whether progress was made.
     */
    public Object                                   lastPeriodId;
    public int                                      lastAdGroupIndex;
    public int                                      lastAdIndexInAdGroup;
    public long                                     lastBufferedPositionMs;
    public long                                     lastBufferedMs;

    public ProgressReporter(StuckPlayerDetector owner, int stuckBufferingTimeoutMs) {
        this.owner            = owner;
        this.stuckBufferingTimeoutMs = stuckBufferingTimeoutMs;
    }

    public final void updatePosition() {
        player.ComponentListener listener;
        StuckPlayerException exception;


        long positionMs;
        int adIndexInAdGroup;
        int adGroupIndex;
        Object periodId;
        // Only buffering with play-when-ready set is watched; any other state drops the snapshot
        // so a later buffering spell starts fresh.
        if (owner.player.getPlaybackState() != Player.STATE_BUFFERING || !owner.player.getPlayWhenReady()) {
            if (hasReported) {
                owner.handler.cancel(1);
            }
            hasReported = false;
            return;
        }
        player.PlayerImpl suppressionPlayer = owner.player;
        suppressionPlayer.verifyApplicationThread();
        // A suppressed player is not counted as stuck, so the same reset applies.
        if (suppressionPlayer.playbackInfo.playbackSuppressionReason != Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
            if (hasReported) {
                owner.handler.cancel(1);
            }
            hasReported = false;
            return;
        }
        // An empty timeline gives a null periodId, which also skips the offset correction further
        // down.
        Timeline timeline = owner.player.getCurrentTimeline();
        if (timeline.isEmpty()) {
            periodId = null;
        } else {
            periodId = timeline.getUidOfPeriod(owner.player.getCurrentPeriodIndex());
        }
        adGroupIndex = owner.player.getCurrentAdGroupIndex();
        adIndexInAdGroup = owner.player.getCurrentAdIndexInAdGroup();
        player.PlayerImpl positionPlayer = owner.player;
        positionPlayer.verifyApplicationThread();
        // While an ad plays, the buffered position is the loaded position if the ad itself is
        // loading; otherwise loading has moved past it and the ad's full duration is used.
        if (positionPlayer.isPlayingAd()) {
            PlaybackInfo playbackInfo = positionPlayer.playbackInfo;
            if (playbackInfo.loadingMediaPeriodId.equals(playbackInfo.periodId)) {
                positionMs = Util.usToMs(positionPlayer.playbackInfo.bufferedPositionUs);
            } else {
                positionMs = positionPlayer.getDuration();
            }
        } else {
            positionPlayer.verifyApplicationThread();
            // With no timeline the masked position stands in for a buffered position.
            if (positionPlayer.playbackInfo.timeline.isEmpty()) {
                positionMs = positionPlayer.maskingPositionMs;
            } else {
                PlaybackInfo playbackInfo = positionPlayer.playbackInfo;
                // Loading has reached a later window, so the current window is fully buffered and
                // its duration is used.
                if (playbackInfo.loadingMediaPeriodId.windowSequenceNumber != playbackInfo.periodId.windowSequenceNumber) {
                    positionMs = Util.usToMs(playbackInfo.timeline.getWindow(positionPlayer.getCurrentMediaItemIndex(), positionPlayer.scratchWindow, 0L).durationUs);
                } else {
                    long periodPositionUs = playbackInfo.bufferedPositionUs;
                    if (positionPlayer.playbackInfo.loadingMediaPeriodId.isAd()) {
                        PlaybackInfo adInfo = positionPlayer.playbackInfo;
                        // A loading ad counts as buffered up to its ad group's time; a postroll's up to the period's end.
                        Timeline.Period adPeriod = adInfo.timeline.getPeriodByUid(adInfo.loadingMediaPeriodId.periodUid, positionPlayer.scratchPeriod);
                        periodPositionUs = adPeriod.getAdGroupTimeUs(positionPlayer.playbackInfo.loadingMediaPeriodId.adGroupIndex);
                        if (periodPositionUs == C.TIME_END_OF_SOURCE) periodPositionUs = adPeriod.durationUs;
                    }
                    PlaybackInfo currentInfo = positionPlayer.playbackInfo;
                    Timeline infoTimeline = currentInfo.timeline;
                    Object periodUid = currentInfo.loadingMediaPeriodId.periodUid;
                    Timeline.Period period = positionPlayer.scratchPeriod;
                    infoTimeline.getPeriodByUid(periodUid, period);
                    // The period-relative buffered time is shifted into window time; 3,000,000 us
                    // buffered in a period starting 1,000,000 us into its window gives 4000 ms.
                    positionMs = Util.usToMs(periodPositionUs + period.positionInWindowUs);
                }
            }
        }
        // Both values are clamped at zero. If totalBufferedDurationUs converts to 5000 ms and the
        // offset is 2000 ms, bufferedMs is 3000.
        long offsetMs = Math.max(0L, positionMs - owner.player.getCurrentPosition());
        player.PlayerImpl bufferPlayer = owner.player;
        bufferPlayer.verifyApplicationThread();
        long bufferedMs = Math.max(0L, Util.usToMs(bufferPlayer.playbackInfo.totalBufferedDurationUs) - offsetMs);
        // When a period exists but adGroupIndex is C.INDEX_UNSET, the position is shifted by that period's positionInWindowUs,
        // converted to milliseconds.
        if (periodId != null && adGroupIndex == C.INDEX_UNSET) {
            positionMs -= Util.usToMs(timeline.getPeriodByUid(periodId, owner.period).positionInWindowUs);
        }
        owner.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // An identical snapshot is only resent once stuckBufferingTimeoutMs has passed.
        // lastReportTimeMs is not updated here, so after that every further identical call posts again.
        if (hasReported && Objects.equals(periodId, lastPeriodId) && adGroupIndex == lastAdGroupIndex && adIndexInAdGroup == lastAdIndexInAdGroup && positionMs == lastBufferedPositionMs && bufferedMs == lastBufferedMs) {
            if (elapsedRealtime - lastReportTimeMs >= stuckBufferingTimeoutMs) {
                listener = owner.listener;
                exception = new StuckPlayerException(
                        StuckPlayerException.STUCK_BUFFERING_NO_PROGRESS,
                        this.stuckBufferingTimeoutMs
                );

                // The error goes through the listener's player with ERROR_CODE_TIMEOUT, and the
                // exception carries the configured timeout.
                listener.player.stopWithError(ExoPlaybackException.createForUnexpected(exception, PlaybackException.ERROR_CODE_TIMEOUT));
            }
            return;
        }
        // A change counts as progress: the snapshot and its time are replaced, so the timeout
        // restarts from now.
        hasReported = true;
        lastReportTimeMs = elapsedRealtime;
        lastPeriodId = periodId;
        lastAdGroupIndex = adGroupIndex;
        lastAdIndexInAdGroup = adIndexInAdGroup;
        lastBufferedPositionMs = positionMs;
        lastBufferedMs = bufferedMs;
        // Cancelling first leaves at most one pending message 1, whose delay counts from this
        // change.
        owner.handler.cancel(1);
        owner.handler.schedule(1, stuckBufferingTimeoutMs);
    }
}
