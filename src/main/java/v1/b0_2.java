package v1;

import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;

import app.playback.TimeUtils;
import app.playback.i0_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * The state side of media3's ExoPlayerImpl: its getters over the current playback info a0, used on
 * the application thread only; k.o the handler of its playback thread, l its listeners, told of events by flag.
 */
public class b0_2 {
    public final Looper applicationLooper;
    /** The current playback info. */
    public a1_2 a0;
    /** Scratch window and period for timeline lookups. */
    public final Timeline.Window a = new Timeline.Window();
    public final Timeline.Period n = new Timeline.Period();
    /** The position (ms) reported while the timeline is empty. */
    public long c0;
    public final Internal k;
    public final Listeners l = new Listeners();

    public b0_2(Looper applicationLooper, a1_2 playbackInfo, i0_2 playbackHandler) {
        this.applicationLooper = applicationLooper;
        this.a0 = playbackInfo;
        this.k = new Internal(playbackHandler);
    }

    /** Fails when called off the application thread. */
    public final void E() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /** Playback state. */
    public int o() {
        E();
        return a0.playbackState;
    }

    /** Whether playback goes on once ready. */
    public boolean n() {
        E();
        return a0.playWhenReady;
    }

    public Timeline k() {
        E();
        return a0.a;
    }

    /** Index of the playing period. */
    public int h() {
        E();
        return a0.a.isEmpty() ? 0 : a0.a.getIndexOfPeriod(a0.b.periodUid);
    }

    /** Index of the window (media item) of the playing period. */
    public int g() {
        E();
        return a0.a.isEmpty() ? 0 : a0.a.getPeriodByUid(a0.b.periodUid, n).windowIndex;
    }

    /** Whether an ad plays. */
    public boolean q() {
        E();
        return a0.b.isAd();
    }

    /** Ad group of the playing ad, or C.INDEX_UNSET. */
    public int e() {
        return q() ? a0.b.adGroupIndex : C.INDEX_UNSET;
    }

    /** Index of the playing ad in its group, or C.INDEX_UNSET. */
    public int f() {
        return q() ? a0.b.adIndexInAdGroup : C.INDEX_UNSET;
    }

    /** Duration (ms) of the playing ad, else of the current window. */
    public long m() {
        E();
        if (a0.a.isEmpty()) {
            return C.TIME_UNSET;
        }
        if (q()) {
            Timeline.Period period = a0.a.getPeriodByUid(a0.b.periodUid, n);
            return TimeUtils.toMillis(period.getAdDurationUs(a0.b.adGroupIndex, a0.b.adIndexInAdGroup));
        }
        return a0.a.getWindow(g(), a, 0L).getDurationMs();
    }

    /** Position (ms) in the playing ad, else in the current window. */
    public long i() {
        E();
        if (a0.a.isEmpty()) {
            return c0;
        }
        if (q()) {
            return TimeUtils.toMillis(a0.positionUs);
        }
        return TimeUtils.toMillis(a0.positionUs + a0.a.getPeriodByUid(a0.b.periodUid, n).positionInWindowUs);
    }

    /** Stops playback with an error: the state becomes idle and keeps the error. */
    public void A(ExoPlaybackException error) {
        E();
        a0.playbackState = Player.STATE_IDLE;
        a0.playbackError = error;
    }

    /** The playback thread's side: o its handler. */
    public static final class Internal {
        public final i0_2 o;

        Internal(i0_2 handler) {
            this.o = handler;
        }
    }

    /** The player's listeners; e hands an event with its flag to each. */
    public static final class Listeners {
        public final List<BiConsumer<Integer, r_2>> listeners = new CopyOnWriteArrayList<>();

        public void e(int eventFlag, r_2 event) {
            for (BiConsumer<Integer, r_2> listener : listeners) {
                listener.accept(eventFlag, event);
            }
        }
    }
}
