package app.playback;

import androidx.media3.common.FlagSet;

/** A listener of a listener set with the event flags gathered since its last flush. */
public final class ObserverEntry {
    public final Object observer;
    public FlagSet.Builder flags = new FlagSet.Builder();
    public boolean needsFlush;
    public boolean released;

    public ObserverEntry(Object observer) {
        this.observer = observer;
    }
}
