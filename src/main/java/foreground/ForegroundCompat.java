package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

import tech.elvedor.mybaby.NoiseService;

/**
 * Starts the sounds service in the foreground with the media playback type; needs API 29.
 */
public final class ForegroundCompat {
    public static void start(Service service, Notification notification) {
        // NoiseService's notification id, so its later updates replace this one.
        service.startForeground(NoiseService.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
