package com.capacitorjs.plugins.pushnotifications;

import android.app.NotificationManager;

import h.j_2;

/**
 * Plain holder pairing a j_2 with a NotificationManager; both fields are public and mutable.
 */
public final class b_2 {
    public j_2 a;
    public NotificationManager b;
}
