package y7;

import android.app.PendingIntent;

/** Stand-in for Play Core's review info (internal): the confirmation intent, or j when there is nothing to show. */
public final class c_2 extends a_2 {
    public final PendingIntent i;
    public final boolean j;

    public c_2(PendingIntent i, boolean j) {
        this.i = i;
        this.j = j;
    }
}
