package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

/**
 * One object serves several listener interfaces. kind picks which notify method handles each
 * callback, so it must match the listener the instance is registered as.
 */
public final class ReviewCallbacks implements tasks.FailureListener, tasks.SuccessListener, storetasks.SuccessListener, storetasks.ErrorListener, tasks.CompleteListener {
    public final int kind;
    public final ReviewPlugin plugin;
    public final PluginCall call;

    public ReviewCallbacks(ReviewPlugin plugin_, PluginCall askCall_, int kind_) {
        this.kind = kind_;
        this.plugin = plugin_;
        this.call = askCall_;
    }

    @Override
    public void onFailure(Exception exc) {
        switch (this.kind) {
        case 1:
            ReviewPlugin.notifyStartUpdatePlayFailure(plugin, call, exc);
            break;
        default:
            ReviewPlugin.notifyStartUpdatePlayException(plugin, call, exc);
            break;
        }
    }

    @Override
    public void onError(Throwable error) {
        switch (this.kind) {
        case 3:
            ReviewPlugin.notifyAskRuStoreError(plugin, call, error);
            break;
        case 6:
            ReviewPlugin.notifyAskRuStoreFailure(plugin, call, error);
            break;
        case 7:
            ReviewPlugin.notifyUpdateRuStoreFailure(plugin, call, error);
            break;
        default:
            ReviewPlugin.notifyStartUpdateFailure(plugin, call, error);
            break;
        }
    }

    @Override
    public void onSuccess(Object code) {
        switch (this.kind) {
        case 0:
            // Kinds 0 and other unlisted values expect an Integer result; kind 2 expects a review
            // result. Any other type fails the cast.
            ReviewPlugin.notifyStartUpdatePlay(plugin, call, (Integer) code);
            break;
        case 2:
            ReviewPlugin.notifyAskRuStoreDone(plugin, call, (review.ReviewResult) code);
            break;
        default:
            ReviewPlugin.notifyStartUpdate(plugin, call, (Integer) code);
            break;
        }
    }

    @Override
    public void onComplete(tasks.TaskResult result) {
        // Completion ignores kind, and every instance reports here.
        ReviewPlugin.notifyAskPlay(plugin, call, result);
    }
}
