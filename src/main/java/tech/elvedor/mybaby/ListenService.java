/*
 * Keeps the app running as a foreground service whose ongoing, silent notification shows the title
 * and text passed in the start intent. Each start command rebuilds that notification and posts it
 * again under the same id, so a later start with new extras replaces the text. From API 26 the
 * notification channel is created on the first start only, so its name comes from that start's
 * title. Tapping the notification opens the app's launch activity when the package has one.
 */
package tech.elvedor.mybaby;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

public class ListenService extends Service {

    /**
     * Fixed id, so every startForeground call updates one notification instead of adding another.
     */
    private static final int NOTIF_ID = 7302;

    @Override public android.os.IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system delivers a start without one, so both extras fall
        // back to null.
        final String title = intent != null ? intent.getStringExtra("title") : null;
        final String text = intent != null ? intent.getStringExtra("text") : null;

        // The channel is created here, so it exists before the first foreground
        // notification is posted.
        final NotificationManager nm = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel("baby_monitor") == null) {
            // Used only when the channel does not exist yet; a later title never renames it.
            final String name = title != null ? title : "Baby monitor";
            final NotificationChannel ch = new NotificationChannel(
                    "baby_monitor", name, NotificationManager.IMPORTANCE_LOW);
            ch.setShowBadge(false);
            ch.setSound(null, null);
            ch.enableVibration(false);
            nm.createNotificationChannel(ch);
        }

        // Null if the package has no launcher activity; the notification is then posted with no
        // tap action.
        final Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        final PendingIntent tap = open != null
                ? PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : null;
        // Channels exist only from API 26, so older versions use the builder without a channel id.
        final Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Notification.Builder(this, "baby_monitor")
                        : new Notification.Builder(this))
                .setSmallIcon(R.drawable.ic_n_moon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setOngoing(true)
                .setShowWhen(false)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the foreground service type is passed explicitly.
            startForeground(NOTIF_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(NOTIF_ID, notification);
        }
        // Not restarted by the system after being killed.
        return START_NOT_STICKY;
    }
}
