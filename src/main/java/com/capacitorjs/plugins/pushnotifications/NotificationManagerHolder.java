package com.capacitorjs.plugins.pushnotifications;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Plain holder pairing a Context with a NotificationManager; both fields are public and mutable.
 */
public final class NotificationManagerHolder {
    public Context context;
    public NotificationManager notificationManager;
}
