package tech.elvedor.mybaby;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Notification and service helpers of API 26 and later. */
public final class NotificationBuilderCompat {
    private NotificationBuilderCompat() {}

    public static PendingIntent createServicePendingIntent(Context c, Intent intent) {
        return PendingIntent.getForegroundService(c, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
