package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** The billing client's log helper. */
public final class p_2 {
    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
