/*
 * Passes a review info result on to ReviewPlugin: a finished Play task goes to
 * handleAskPlayDialog, and a RuStore success goes to handleAskRuStoreLaunch. The constructor that
 * built the listener fixes which manager type the callbacks expect.
 */
package app.review;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ru.rustore.sdk.review.model.ReviewInfo;

import tech.elvedor.mybaby.ReviewPlugin;
import com.getcapacitor.PluginCall;
import holder.PairHolder;

/**
 * Review info listener of ReviewPlugin.ask: Play's finished task or RuStore's info goes on
 * to the review dialog.
 */
public final class ReviewInfoListener implements OnCompleteListener, ru.rustore.sdk.core.tasks.OnSuccessListener {
    public final int kind;
    public final ReviewPlugin plugin;
    public final PluginCall call;
    /**
     * Held as Object so one field serves both stores; each callback casts it back to the type its
     * constructor took.
     */
    public final Object manager;

    public ReviewInfoListener(ReviewPlugin plugin, PluginCall call, PairHolder manager, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
        this.manager = manager;
    }

    public ReviewInfoListener(ReviewPlugin plugin, storereview.ReviewManager manager, PluginCall call, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.call = call;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task task) {
        // Valid only for a listener built with the PairHolder constructor; with a store
        // ReviewManager this cast throws ClassCastException.
        ReviewPlugin.handleAskPlayDialog(plugin, call, (PairHolder) manager, task);
    }

    @Override
    public void onSuccess(Object info) {
        // Valid only for the ReviewManager constructor; the info object must also be a ReviewInfo,
        // or the cast throws.
        ReviewPlugin.handleAskRuStoreLaunch(plugin, (storereview.ReviewManager) manager, call, (ReviewInfo) info);
    }
}
