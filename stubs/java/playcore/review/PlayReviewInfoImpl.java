package playcore.review;

import android.app.PendingIntent;

/** Stand-in for Play Core's review info (internal): the confirmation intent, or noOp when there is nothing to show. */
public final class PlayReviewInfoImpl extends PlayReviewInfo {
    public final PendingIntent confirmationIntent;
    public final boolean noOp;

    public PlayReviewInfoImpl(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }
}
