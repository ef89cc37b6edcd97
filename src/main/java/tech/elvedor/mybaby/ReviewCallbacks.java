/*
 * Implements both the Google Play services Tasks listeners and the RuStore SDK listeners for one
 * PluginCall, and forwards each callback to a static ReviewPlugin handler chosen by the kind given
 * at construction. Play failures split on kind 1 versus the rest, RuStore errors on kinds 3, 6 and
 * 7 plus a default, and successes on kinds 0 and 2 plus a default. onComplete ignores kind.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

public final class ReviewCallbacks implements com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.OnSuccessListener, ru.rustore.sdk.core.tasks.OnSuccessListener, ru.rustore.sdk.core.tasks.OnFailureListener, com.google.android.gms.tasks.OnCompleteListener {
    public final int kind;
    public final ReviewPlugin plugin;
    public final PluginCall call;

    public ReviewCallbacks(ReviewPlugin plugin, PluginCall call, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
    }

    @Override
    public void onFailure(Exception exc) {
        switch (this.kind) {
        case 1:
            ReviewPlugin.handleStartUpdatePlayFlowFailure(plugin, call, exc);
            break;
        // Any kind other than 1, including kinds meant for the RuStore listeners, reaches this
        // handler, so kind must match the listener this object is registered as.
        default:
            ReviewPlugin.handleStartUpdatePlayFailure(plugin, call, exc);
            break;
        }
    }

    @Override
    public void onError(Throwable error) {
        switch (this.kind) {
        case 3:
            ReviewPlugin.handleAskRuStoreLaunchError(plugin, call, error);
            break;
        case 6:
            ReviewPlugin.handleStartUpdateFlowFailure(plugin, call, error);
            break;
        case 7:
            ReviewPlugin.handleStartUpdateFailure(plugin, call, error);
            break;
        default:
            ReviewPlugin.handleAskRuStoreError(plugin, call, error);
            break;
        }
    }

    @Override
    public void onSuccess(Object code) {
        switch (this.kind) {
        case 0:
            // Kind 0 and the default cast the result to Integer, while kind 2 casts it to
            // kotlin.Unit. A value of another type throws ClassCastException.
            ReviewPlugin.handleStartUpdatePlayResult(plugin, call, (Integer) code);
            break;
        case 2:
            ReviewPlugin.handleAskRuStoreDone(plugin, call, (kotlin.Unit) code);
            break;
        default:
            ReviewPlugin.handleStartUpdateResult(plugin, call, (Integer) code);
            break;
        }
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task result) {
        ReviewPlugin.handleAskPlayResult(plugin, call, result);
    }
}
