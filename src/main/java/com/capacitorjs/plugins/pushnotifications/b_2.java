package com.capacitorjs.plugins.pushnotifications;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Plain holder pairing a Context with a NotificationManager; both fields are public and mutable.
 */
public final class b_2 {
    public Context a;
    public NotificationManager b;
}
