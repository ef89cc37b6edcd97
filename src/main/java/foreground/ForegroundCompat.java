package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Starts the sounds service in the foreground with the media playback type; needs API 29.
 */
public final class ForegroundCompat {
    // The same id as NoiseService's notification, so its later updates replace this one.
    private static final int NOTIFICATION_ID = 4242;

    public static void start(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
