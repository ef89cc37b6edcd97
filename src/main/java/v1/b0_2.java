package v1;

import android.os.Looper;

import app.playback.i0_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * A player: E() checks it is used on its application thread, k.o the handler of its playback
 * thread, l its listeners, told of events by flag.
 */
public final class b0_2 {
    private final Looper applicationLooper;
    public final Internal k;
    public final Listeners l = new Listeners();

    public b0_2(Looper applicationLooper, i0_2 playbackHandler) {
        this.applicationLooper = applicationLooper;
        this.k = new Internal(playbackHandler);
    }

    public void E() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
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
