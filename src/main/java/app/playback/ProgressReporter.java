package app.playback;

import android.os.SystemClock;

import java.util.Objects;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.StuckPlayerException;
import androidx.media3.exoplayer.ExoPlaybackException;

import v1.a1_2;

public final class ProgressReporter {

    public final PlayerHolder                       owner;
    public final int                                reportIntervalMs;

    public boolean                                  hasReported;
    public long                                     lastReportTimeMs;
    public Object                                   lastPeriodId;
    public int                                      lastWindowIndex;
    public int                                      lastPeriodIndex;
    public long                                     lastPositionMs;
    public long                                     lastBufferedMs;

    public ProgressReporter(PlayerHolder owner, int reportIntervalMs) {
        this.owner            = owner;
        this.reportIntervalMs = reportIntervalMs;
    }

    public final void updatePosition() {
        v1.x_2 sBHandler;
        StuckPlayerException runnable;


        long positionMs;
        int periodIndex;
        int windowIndex;
        Object periodId;
        // Every early exit clears hasReported, so the first snapshot after a return here is never
        // treated as a repeat.
        if (((v1.b0_2) owner.player).o() != 2 || !((v1.b0_2) owner.player).n()) {
            if (hasReported) {
                ((AdsLoader) owner.adsLoader).cancel(1);
            }
            hasReported = false;
            return;
        }
        v1.b0_2 player2 = (v1.b0_2) owner.player;
        player2.E();
        if (player2.a0.n != 0) {
            if (hasReported) {
                ((AdsLoader) owner.adsLoader).cancel(1);
            }
            hasReported = false;
            return;
        }
        Timeline timeline = ((v1.b0_2) owner.player).k();
        if (timeline.isEmpty()) {
            periodId = null;
        } else {
            periodId = timeline.getUidOfPeriod(((v1.b0_2) owner.player).h());
        }
        windowIndex = ((v1.b0_2) owner.player).e();
        periodIndex = ((v1.b0_2) owner.player).f();
        v1.b0_2 positionPlayer = (v1.b0_2) owner.player;
        positionPlayer.E();
        if (positionPlayer.q()) {
            a1_2 playbackInfo = positionPlayer.a0;
            if (playbackInfo.k.equals(playbackInfo.b)) {
                positionMs = TimeUtils.toMillis(positionPlayer.a0.q);
            } else {
                positionMs = positionPlayer.m();
            }
        } else {
            positionPlayer.E();
            if (positionPlayer.a0.a.isEmpty()) {
                positionMs = positionPlayer.c0;
            } else {
                a1_2 playbackInfo = positionPlayer.a0;
                if (playbackInfo.k.windowSequenceNumber != playbackInfo.b.windowSequenceNumber) {
                    positionMs = TimeUtils.toMillis(playbackInfo.a.getWindow(positionPlayer.g(), (Timeline.Window) positionPlayer.a, 0L).durationUs);
                } else {
                    long periodPositionUs = playbackInfo.q;
                    if (positionPlayer.a0.k.isAd()) {
                        a1_2 adInfo = positionPlayer.a0;
                        // A loading ad counts as buffered up to its ad group's time; a postroll's up to the period's end.
                        Timeline.Period adPeriod = adInfo.a.getPeriodByUid(adInfo.k.periodUid, positionPlayer.n);
                        periodPositionUs = adPeriod.getAdGroupTimeUs(positionPlayer.a0.k.adGroupIndex);
                        if (periodPositionUs == C.TIME_END_OF_SOURCE) periodPositionUs = adPeriod.durationUs;
                    }
                    a1_2 currentInfo = positionPlayer.a0;
                    Timeline infoTimeline = currentInfo.a;
                    Object periodUid = currentInfo.k.periodUid;
                    Timeline.Period period = positionPlayer.n;
                    infoTimeline.getPeriodByUid(periodUid, period);
                    positionMs = TimeUtils.toMillis(periodPositionUs + period.positionInWindowUs);
                }
            }
        }
        // Both values are clamped at zero. If r converts to 5000 ms and the offset is 2000 ms,
        // bufferedMs is 3000.
        long offsetMs = Math.max(0L, positionMs - ((v1.b0_2) owner.player).i());
        v1.b0_2 player3 = (v1.b0_2) owner.player;
        player3.E();
        long bufferedMs = Math.max(0L, TimeUtils.toMillis(player3.a0.r) - offsetMs);
        // When a period exists but windowIndex is -1, the position is shifted by that period's positionInWindowUs,
        // converted to milliseconds.
        if (periodId != null && windowIndex == -1) {
            positionMs -= TimeUtils.toMillis(timeline.getPeriodByUid(periodId, (Timeline.Period) owner.period).positionInWindowUs);
        }
        ((Clock) owner.eventDispatcher).getClass();
        // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or stretch the
        // interval.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // An identical snapshot is only resent once reportIntervalMs has passed. lastReportTimeMs
        // is not updated here, so after that every further identical call posts again.
        if (hasReported && Objects.equals(periodId, lastPeriodId) && windowIndex == lastWindowIndex && periodIndex == lastPeriodIndex && positionMs == lastPositionMs && bufferedMs == lastBufferedMs) {
            if (elapsedRealtime - lastReportTimeMs >= reportIntervalMs) {
                sBHandler = (v1.x_2) owner.listener;
                runnable = new StuckPlayerException(
                        1,
                        this.reportIntervalMs
                );

                sBHandler.a.A(ExoPlaybackException.createForUnexpected(runnable, 1003));
            }
            return;
        }
        // Any change records a new snapshot. Cancelling id 1 before scheduling it again restarts
        // the interval from this change.
        hasReported = true;
        lastReportTimeMs = elapsedRealtime;
        lastPeriodId = periodId;
        lastWindowIndex = windowIndex;
        lastPeriodIndex = periodIndex;
        lastPositionMs = positionMs;
        lastBufferedMs = bufferedMs;
        ((AdsLoader) owner.adsLoader).cancel(1);
        ((AdsLoader) owner.adsLoader).schedule(1, reportIntervalMs);
    }
}
