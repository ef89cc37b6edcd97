package app.playback;

import android.os.SystemClock;

import java.util.Objects;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.StuckPlayerException;
import androidx.media3.exoplayer.ExoPlaybackException;

import player.PlaybackInfo;

public final class ProgressReporter {

    public final StuckPlayerDetector                       owner;
    public final int                                stuckBufferingTimeoutMs;

    public boolean                                  hasReported;
    public long                                     lastReportTimeMs;
    public Object                                   lastPeriodId;
    public int                                      lastAdGroupIndex;
    public int                                      lastAdIndexInAdGroup;
    public long                                     lastBufferedPositionMs;
    public long                                     lastBufferedMs;

    public ProgressReporter(StuckPlayerDetector owner, int reportIntervalMs) {
        this.owner            = owner;
        this.stuckBufferingTimeoutMs = reportIntervalMs;
    }

    public final void updatePosition() {
        player.ComponentListener sBHandler;
        StuckPlayerException runnable;


        long positionMs;
        int periodIndex;
        int windowIndex;
        Object periodId;
        // Every early exit clears hasReported, so the first snapshot after a return here is never
        // treated as a repeat.
        if (((player.PlayerImpl) owner.player).getPlaybackState() != 2 || !((player.PlayerImpl) owner.player).getPlayWhenReady()) {
            if (hasReported) {
                ((SystemHandlerWrapper) owner.handler).cancel(1);
            }
            hasReported = false;
            return;
        }
        player.PlayerImpl player2 = (player.PlayerImpl) owner.player;
        player2.verifyApplicationThread();
        if (player2.playbackInfo.playbackSuppressionReason != 0) {
            if (hasReported) {
                ((SystemHandlerWrapper) owner.handler).cancel(1);
            }
            hasReported = false;
            return;
        }
        Timeline timeline = ((player.PlayerImpl) owner.player).getCurrentTimeline();
        if (timeline.isEmpty()) {
            periodId = null;
        } else {
            periodId = timeline.getUidOfPeriod(((player.PlayerImpl) owner.player).getCurrentPeriodIndex());
        }
        windowIndex = ((player.PlayerImpl) owner.player).getCurrentAdGroupIndex();
        periodIndex = ((player.PlayerImpl) owner.player).getCurrentAdIndexInAdGroup();
        player.PlayerImpl positionPlayer = (player.PlayerImpl) owner.player;
        positionPlayer.verifyApplicationThread();
        if (positionPlayer.isPlayingAd()) {
            PlaybackInfo playbackInfo = positionPlayer.playbackInfo;
            if (playbackInfo.loadingMediaPeriodId.equals(playbackInfo.periodId)) {
                positionMs = PlaybackUtil.toMillis(positionPlayer.playbackInfo.bufferedPositionUs);
            } else {
                positionMs = positionPlayer.getDuration();
            }
        } else {
            positionPlayer.verifyApplicationThread();
            if (positionPlayer.playbackInfo.timeline.isEmpty()) {
                positionMs = positionPlayer.maskingPositionMs;
            } else {
                PlaybackInfo playbackInfo = positionPlayer.playbackInfo;
                if (playbackInfo.loadingMediaPeriodId.windowSequenceNumber != playbackInfo.periodId.windowSequenceNumber) {
                    positionMs = PlaybackUtil.toMillis(playbackInfo.timeline.getWindow(positionPlayer.getCurrentMediaItemIndex(), (Timeline.Window) positionPlayer.scratchWindow, 0L).durationUs);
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
                    positionMs = PlaybackUtil.toMillis(periodPositionUs + period.positionInWindowUs);
                }
            }
        }
        // Both values are clamped at zero. If r converts to 5000 ms and the offset is 2000 ms,
        // bufferedMs is 3000.
        long offsetMs = Math.max(0L, positionMs - ((player.PlayerImpl) owner.player).getCurrentPosition());
        player.PlayerImpl player3 = (player.PlayerImpl) owner.player;
        player3.verifyApplicationThread();
        long bufferedMs = Math.max(0L, PlaybackUtil.toMillis(player3.playbackInfo.totalBufferedDurationUs) - offsetMs);
        // When a period exists but windowIndex is -1, the position is shifted by that period's positionInWindowUs,
        // converted to milliseconds.
        if (periodId != null && windowIndex == -1) {
            positionMs -= PlaybackUtil.toMillis(timeline.getPeriodByUid(periodId, (Timeline.Period) owner.period).positionInWindowUs);
        }
        ((Clock) owner.clock).getClass();
        // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or stretch the
        // interval.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // An identical snapshot is only resent once reportIntervalMs has passed. lastReportTimeMs
        // is not updated here, so after that every further identical call posts again.
        if (hasReported && Objects.equals(periodId, lastPeriodId) && windowIndex == lastAdGroupIndex && periodIndex == lastAdIndexInAdGroup && positionMs == lastBufferedPositionMs && bufferedMs == lastBufferedMs) {
            if (elapsedRealtime - lastReportTimeMs >= stuckBufferingTimeoutMs) {
                sBHandler = (player.ComponentListener) owner.listener;
                runnable = new StuckPlayerException(
                        1,
                        this.stuckBufferingTimeoutMs
                );

                sBHandler.player.stopWithError(ExoPlaybackException.createForUnexpected(runnable, 1003));
            }
            return;
        }
        // Any change records a new snapshot. Cancelling id 1 before scheduling it again restarts
        // the interval from this change.
        hasReported = true;
        lastReportTimeMs = elapsedRealtime;
        lastPeriodId = periodId;
        lastAdGroupIndex = windowIndex;
        lastAdIndexInAdGroup = periodIndex;
        lastBufferedPositionMs = positionMs;
        lastBufferedMs = bufferedMs;
        ((SystemHandlerWrapper) owner.handler).cancel(1);
        ((SystemHandlerWrapper) owner.handler).schedule(1, stuckBufferingTimeoutMs);
    }
}
