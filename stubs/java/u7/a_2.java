package u7;

import android.app.PendingIntent;

/** Stand-in for Play Core's update info (internal form): a version code, b availability, h used. */
public final class a_2 {
    public final int a;
    public final int b;
    public boolean h;
    private final PendingIntent immediate;
    private final PendingIntent flexible;

    public a_2(int a, int b, PendingIntent immediate, PendingIntent flexible) {
        this.a = a;
        this.b = b;
        this.immediate = immediate;
        this.flexible = flexible;
    }

    /** The confirmation intent for the options' type (1 immediate, 0 flexible), or null. */
    public PendingIntent b(c_2 options) {
        return options.type() == 1 ? immediate : options.type() == 0 ? flexible : null;
    }
}
