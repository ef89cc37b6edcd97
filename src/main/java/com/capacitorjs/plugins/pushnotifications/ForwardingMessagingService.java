/*
 * Relays Firebase Cloud Messaging callbacks to static hooks on PushNotificationsPlugin: each
 * received message goes to sendRemoteMessage and each refreshed registration token goes to
 * onNewToken.
 */
package com.capacitorjs.plugins.pushnotifications;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

public class ForwardingMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushNotificationsPlugin.sendRemoteMessage(remoteMessage);
    }

    @Override
    public final void onNewToken(String token) {
        PushNotificationsPlugin.onNewToken(token);
    }

}
