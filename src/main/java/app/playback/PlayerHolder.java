package app.playback;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.Clock;

/**
 * Watches a player for buffering that makes no progress (media3 StuckPlayerDetector): its reporter
 * checks again whenever the scheduled message 1 comes due, and reports to listener.
 */
public final class PlayerHolder {
    public final v1.b0_2 player;
    public final v1.x_2 listener;
    public final Clock eventDispatcher;
    public final Timeline.Period period = new Timeline.Period();
    public final AdsLoader adsLoader;
    public final ProgressReporter reporter;

    public PlayerHolder(v1.b0_2 player, v1.x_2 listener, Clock clock, int stuckBufferingTimeoutMs) {
        this.player = player;
        this.listener = listener;
        this.eventDispatcher = clock;
        this.adsLoader = new AdsLoader(new Handler(player.applicationLooper, this::handleMessage));
        this.reporter = new ProgressReporter(this, stuckBufferingTimeoutMs);
    }

    private boolean handleMessage(Message message) {
        if (message.what != 1) {
            return false;
        }
        reporter.updatePosition();
        return true;
    }
}
