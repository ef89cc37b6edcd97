package common;

import app.view.TintHelper;

/**
 * Posted to the background loader of a two-looper state: the background copy (state) takes the
 * value the caller's side already holds.
 */
public final class LoaderTask implements Runnable {
    private final TintHelper holder;
    private final Object value;

    public LoaderTask(TintHelper holder, Object value, int kind) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        holder.state = value;
    }
}
