/*
 * Finds the sounds channel by NotificationBuilderCompat.CHANNEL_ID and changes single settings on
 * a channel object; each apply method edits only the object passed in and does not register it
 * with the manager.
 */
package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import tech.elvedor.mybaby.NotificationBuilderCompat;

/**
 * The sounds notification channel and its settings; need API 26.
 */
public final class NoiseChannelCompat {
    /**
     * Returns null when no channel with that id has been created.
     */
    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(NotificationBuilderCompat.CHANNEL_ID);
    }

    public static void applyVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void applySound(NotificationChannel channel) {
        // A null sound with null attributes makes the channel silent.
        channel.setSound(null, null);
    }

    public static void applyBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void applyVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
