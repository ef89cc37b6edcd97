package app.compat;

import android.window.OnBackInvokedCallback;

/**
 * The back callback IntentExtras registers (API 33): a back gesture runs the given action.
 */
public final class BackCallback implements OnBackInvokedCallback {

    private final Runnable action;

    public BackCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
