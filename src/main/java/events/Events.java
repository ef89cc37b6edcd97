package events;

import android.os.SystemClock;
import android.util.SparseLongArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import monitoring.Releaser;

/**
 * Sends a player's analytics events to its listeners (media3 DefaultAnalyticsCollector), keeping
 * the last time of each event flag; releaser frees it.
 */
public class Events {
    /** Receives each event. */
    public interface Listener {
        void onEvent(long eventTimeMs, int flag, EventArg arg);
    }

    public final Releaser releaser;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final SparseLongArray eventTimes = new SparseLongArray();

    public Events(Releaser releaser) {
        this.releaser = releaser;
    }

    /** The time stamp (elapsed realtime, ms) of an event happening now. */
    public long getEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTimeMs, int flag, EventArg arg) {
        eventTimes.put(flag, eventTimeMs);
        for (Listener listener : listeners) {
            listener.onEvent(eventTimeMs, flag, arg);
        }
    }
}
