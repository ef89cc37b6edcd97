package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Finds the channel of the live cards. */
public final class ChannelLookup {
    /** Channel id the page creates for live cards (the page owns the channel ids). */
    public static final String LIVE = "live";

    private ChannelLookup() {}

    public static NotificationChannel liveChannel(NotificationManager nm) {
        return nm == null ? null : nm.getNotificationChannel(LIVE);
    }
}
