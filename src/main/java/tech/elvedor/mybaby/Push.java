package tech.elvedor.mybaby;

import android.content.Context;

import com.capacitorjs.plugins.pushnotifications.MessagingService;
import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin;
import com.google.firebase.messaging.RemoteMessage;

// not in the build yet: RefreshTask
// import tasks.RefreshTask;

/** Обычные пуши передаёт плагину, а на refresh-пуш запускает фоновую задачу и ждёт её до 9 секунд. */
public class Push extends MessagingService {
    public static final int ZERO = 0;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Any message whose "t" is not "refresh" goes to the plugin unchanged.
        if (!"refresh".equals(remoteMessage.getData().get("t"))) {
            PushNotificationsPlugin.sendRemoteMessage(remoteMessage);
            return;
        }
        Context context = getApplicationContext();
        // not in the build yet: RefreshTask
        // Thread worker = new Thread(new RefreshTask(context, 2));
        // worker.start();
        // try {
        //     // Waiting keeps the handler busy while the refresh runs, capped at 9 s. After a
        //     // timeout the thread keeps running unwatched.
        //     worker.join(9_000L);
        // } catch (InterruptedException ignored) {
        //     // Прерывание просто завершает ожидание.
        // }
    }
}
