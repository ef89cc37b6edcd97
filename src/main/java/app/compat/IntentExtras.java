/*
 * Thin wrappers over typed lookups and flag objects that exist from API 33: typed parcelable reads
 * from a bundle or intent extras, package manager flag values, and back callback registration. The
 * reads return Object, so callers must cast the result to use it.
 */
package app.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class IntentExtras {

    /**
     * The read returns null when the key is missing, so an absent picture uri reaches the caller
     * as null rather than as an exception.
     */
    public static Object getProfilePictureUri(Bundle bundle) {
        return bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }

    public static Object getNotification(Intent intent) {
        return intent.getParcelableExtra("NotificationPublisher.notification", Notification.class);
    }

    public static Object getChosenComponent(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT", ComponentName.class);
    }

    public static Object getResultReceiver(Intent intent) {
        return intent.getParcelableExtra("RESULT_RECEIVER", ResultReceiver.class);
    }

    public static Object getConfirmationPendingIntent(Intent intent) {
        return intent.getParcelableExtra("CONFIRMATION_PENDING_INTENT", PendingIntent.class);
    }

    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        // Wraps GET_META_DATA so that application info lookups include the meta-data bundle.
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        // Zero requests package info with no extra flags.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        // PRIORITY_OVERLAY places this callback ahead of callbacks registered at the default
        // priority.
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static OnBackInvokedCallback toBackInvokedCallback(Object callback) {
        // Throws ClassCastException when the object is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) callback;
    }
}
