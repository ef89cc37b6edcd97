package playcore.update;

import android.app.PendingIntent;

/** Stand-in for Play Core's update info (internal form): a version code, b availability, h used. */
public final class PlayUpdateInfo {
    public final int availableVersionCode;
    public final int updateAvailability;
    public boolean used;
    private final PendingIntent immediate;
    private final PendingIntent flexible;

    public PlayUpdateInfo(int a, int b, PendingIntent immediate, PendingIntent flexible) {
        this.availableVersionCode = a;
        this.updateAvailability = b;
        this.immediate = immediate;
        this.flexible = flexible;
    }

    /** The confirmation intent for the options' type (1 immediate, 0 flexible), or null. */
    public PendingIntent intentFor(PlayUpdateOptions options) {
        return options.appUpdateType() == 1 ? immediate : options.appUpdateType() == 0 ? flexible : null;
    }
}
