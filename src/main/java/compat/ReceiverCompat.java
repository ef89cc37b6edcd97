/*
 * Registers the receiver with RECEIVER_EXPORTED, so matching broadcasts from other apps reach it
 * too; returns the matching sticky intent, or null.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver registration with an export flag; needs API 33.
 */
public final class ReceiverCompat {
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
