package com.capacitorjs.plugins.pushnotifications;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.state.w_2;

/**
 * Incoming messages and refreshed tokens are passed straight to the plugin's static handlers.
 */
public class a_2 extends FirebaseMessagingService {

    @Override
    public void c(w_2 remoteMessage) {
        PushNotificationsPlugin.sendRemoteMessage(remoteMessage);
    }

    @Override
    public final void d(String token) {
        PushNotificationsPlugin.onNewToken(token);
    }

}
