/*
 * Static helpers for API 26 and later that share one channel id. The notification channel, the
 * notification builder and a foreground-service PendingIntent are built here, along with a
 * long-term audio focus request.
 */
package tech.elvedor.mybaby;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Notification and service helpers of API 26 and later; the sounds channel, builder and audio focus request. */
public final class NotificationBuilderCompat {
    /**
     * The channel and every builder use this id, so notifications go to the channel that
     * newChannel creates.
     */
    public static final String CHANNEL_ID = "noise";

    private NotificationBuilderCompat() {}

    public static PendingIntent createServicePendingIntent(Context c, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later intent replaces the extras of the
        // earlier one instead of adding a second PendingIntent.
        return PendingIntent.getForegroundService(c, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static NotificationChannel newChannel(String name) {
        // Low importance shows the notification without sound.
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static int requestAudioFocus(AudioManager manager, AudioFocusRequest request) {
        return manager.requestAudioFocus(request);
    }
}
