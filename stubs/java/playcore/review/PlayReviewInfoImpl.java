package playcore.review;

import android.app.PendingIntent;

/** Stand-in for Play Core's review info (internal): the confirmation intent, or j when there is nothing to show. */
public final class PlayReviewInfoImpl extends PlayReviewInfo {
    public final PendingIntent confirmationIntent;
    public final boolean noOp;

    public PlayReviewInfoImpl(PendingIntent i, boolean j) {
        this.confirmationIntent = i;
        this.noOp = j;
    }
}
