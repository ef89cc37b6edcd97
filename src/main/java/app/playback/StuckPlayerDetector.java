package app.playback;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.Clock;

/**
 * Watches a player for buffering that makes no progress (media3 StuckPlayerDetector): its reporter
 * checks again whenever the scheduled message 1 comes due, and reports to listener.
 */
public final class StuckPlayerDetector {
    public final player.PlayerImpl player;
    public final player.ComponentListener listener;
    public final Clock clock;
    public final Timeline.Period period = new Timeline.Period();
    public final SystemHandlerWrapper handler;
    public final ProgressReporter reporter;

    public StuckPlayerDetector(player.PlayerImpl player, player.ComponentListener listener, Clock clock, int stuckBufferingTimeoutMs) {
        this.player = player;
        this.listener = listener;
        this.clock = clock;
        this.handler = new SystemHandlerWrapper(new Handler(player.applicationLooper, this::handleMessage));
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
