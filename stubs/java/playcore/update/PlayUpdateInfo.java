package playcore.update;

import android.app.PendingIntent;

import com.google.android.play.core.install.model.AppUpdateType;

/** Stand-in for Play Core's update info (internal form): version code, availability, used. */
public final class PlayUpdateInfo {
    public final int availableVersionCode;
    public final int updateAvailability;
    public boolean used;
    private final PendingIntent immediate;
    private final PendingIntent flexible;

    public PlayUpdateInfo(int availableVersionCode, int updateAvailability, PendingIntent immediate, PendingIntent flexible) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.immediate = immediate;
        this.flexible = flexible;
    }

    /** The confirmation intent for the options' type (1 immediate, 0 flexible), or null. */
    public PendingIntent intentFor(com.google.android.play.core.appupdate.AppUpdateOptions options) {
        return options.appUpdateType() == AppUpdateType.IMMEDIATE ? immediate : options.appUpdateType() == AppUpdateType.FLEXIBLE ? flexible : null;
    }
}
