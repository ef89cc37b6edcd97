/*
 * Answers a JavaScript request with the device's rough latitude and longitude, moving through
 * three gates in order. If system location is off, it either rejects with "off" or, when asked,
 * shows the Play services dialog to turn it on and re-enters here() once. Then it checks the
 * coarse permission, asking for it if needed and telling a plain deny from a permanent block.
 * Finally it uses a recent cached fix or asks every active provider and takes the first answer.
 * The fields waiting and rationale carry state from one of these steps to the next.
 */
package tech.elvedor.mybaby;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Rough location only: latitude and longitude of the device.
 *
 * <p>{@code ACCESS_COARSE_LOCATION} is requested through the "place" permission alias.
 */
@CapacitorPlugin(
    name = "Location",
    permissions = {
        @Permission(alias = "place", strings = { Manifest.permission.ACCESS_COARSE_LOCATION })
    }
)
public class LocationPlugin extends Plugin {

    // Three hours, 10,800,000 ms; an older cached fix is not reused.
    private static final long FRESH_MS = 3 * 60 * 60 * 1000L;

    @PluginMethod
    public void here(PluginCall cx) {
        LocationManager lm = manager();
        if (!LocationManagerCompat.isLocationEnabled(lm)) {
            // The option defaults to false, so the turn-on dialog appears only when the caller
            // asks for it.
            if (cx.getBoolean("turnOn", Boolean.FALSE)) askTurnOn(cx);
            else cx.reject("off", "off", null, null);
            return;
        }
        if (getPermissionState("place") == PermissionState.GRANTED) {
            locate(cx);
            return;
        }
        // Must be read before the request, because asked() compares it with the value after the
        // request.
        rationale = shouldExplain();
        requestPermissionForAlias("place", cx, "asked");
    }

    @PluginMethod
    public void settings(PluginCall cx) {
        Intent intent;
        // Kind "off" opens the system location switch; any other kind opens this app's details
        // page, where permissions are changed.
        if ("off".equals(cx.getString("kind", null))) {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null)
            );
        }
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
        // Resolves as soon as the screen is opened, not when the user comes back.
        cx.resolve();
    }

    @Override
    public void load() {
        // Registered at load because the Activity Result API requires registration before the
        // activity is started.
        turnOn = getActivity().registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            this::settingsResult
        );
    }

    @PermissionCallback
    private void asked(PluginCall cx) {
        if (getPermissionState("place") == PermissionState.GRANTED) {
            locate(cx);
            return;
        }
        // shouldExplain() is false both before the first request and after a
        // permanent deny, so the value taken before the request tells them apart.
        if (rationale || shouldExplain()) {
            cx.reject("denied", "denied", null, null);
        } else {
            cx.reject("blocked", "blocked", null, null);
        }
    }

    // ── turn on the geolocation mode ────────────────────────────────
    private ActivityResultLauncher<IntentSenderRequest> turnOn;
    // The one call waiting for the turn-on dialog; while it is set, another call that needs the
    // dialog is rejected with "off" at once.
    private PluginCall waiting;

    private void askTurnOn(PluginCall cx) {
        // Balanced accuracy with a 60,000 ms interval; only used to ask whether settings allow
        // such a request.
        LocationRequest request = new LocationRequest.Builder(
            Priority.PRIORITY_BALANCED_POWER_ACCURACY, 60_000
        ).build();
        LocationSettingsRequest check = new LocationSettingsRequest.Builder()
            .addLocationRequest(request)
            .setAlwaysShow(true)
            .build();
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getActivity())
            .checkLocationSettings(check);
        task.addOnSuccessListener(result -> turnOnSucceeded(cx, result));
        task.addOnFailureListener(e -> turnOnFailed(cx, e));
    }

    // The settings already allow the request, so here() runs again without the dialog.
    private void turnOnSucceeded(PluginCall cx, LocationSettingsResponse result) {
        again(cx);
    }

    private void turnOnFailed(PluginCall cx, Exception e) {
        // Failures that the user cannot resolve through a dialog are reported as location being
        // off.
        if (!(e instanceof ResolvableApiException) || waiting != null) {
            cx.reject("off", "off", null, null);
            return;
        }
        waiting = cx;
        PendingIntent pending = ((ResolvableApiException) e).getResolution();
        turnOn.launch(
            new IntentSenderRequest.Builder(pending).build(),
            null
        );
    }

    private void settingsResult(ActivityResult result) {
        // Cleared before use, so a result that arrives with no call waiting does nothing.
        PluginCall cx = waiting;
        waiting = null;
        if (cx == null) return;
        if (result.getResultCode() == Activity.RESULT_OK) {
            again(cx);
        } else {
            cx.reject("off", "off", null, null);
        }
    }

    // ── take a point ────────────────────────────────────────────────
    private void again(PluginCall cx) {
        // Clearing turnOn means that if location is still off on re-entry, here() rejects with
        // "off" instead of opening the dialog again.
        cx.getData()
            .put("turnOn", false);
        here(cx);
    }

    /**
     * Uses the newest last-known fix if it is younger than {@link #FRESH_MS};
     * otherwise asks every enabled provider except the passive one and answers
     * with the first fix that arrives.
     */
    private void locate(PluginCall cx) {
        LocationManager lm = manager();
        try {
            Location last = null;
            // Keeps the newest cached fix among enabled providers; for example, a fix two hours
            // old is sent, a four-hour-old one is not.
            for (String n : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(n);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last != null && System.currentTimeMillis() - last.getTime() < FRESH_MS) {
                send(cx, last);
                return;
            }

            List<String> providers = new ArrayList<>(lm.getProviders(true));
            // The passive provider only relays other providers' fixes, so it is not asked
            // directly.
            providers.remove(LocationManager.PASSIVE_PROVIDER);

            if (providers.isEmpty()) {
                cx.reject("failed", "failed", null, null);
                return;
            }

            // Single-element arrays let the callbacks share and change the counters; all run on
            // the main executor, one at a time.
            int[] left = { providers.size() };
            boolean[] done = { false };
            CancellationSignal signal = new CancellationSignal();

            for (String provider : providers) {
                Executor executor = ContextCompat.getMainExecutor(getContext());
                LocationManagerCompat.getCurrentLocation(
                    lm,
                    provider,
                    signal,
                    executor,
                    location -> locateResult(left, done, signal, cx, location)
                );
            }
        } catch (SecurityException e) {
            // Raised if the location permission is missing when the providers are queried.
            cx.reject("failed", "failed", null, null);
        }
    }

    private static void locateResult(
        int[] left,
        boolean[] done,
        CancellationSignal signal,
        PluginCall cx,
        Location l
    ) {
        // Every callback, even a late one after the answer was sent, reduces the count of
        // providers still due.
        left[0]--;
        if (done[0]) return;

        if (l != null) {
            done[0] = true;
            // The first non-null fix wins; cancelling the shared signal stops the other requests.
            signal.cancel();
            send(cx, l);
            return;
        }
        // Reached only when every provider returned null, e.g. two providers both answering with
        // no fix.
        if (left[0] == 0) {
            done[0] = true;
            cx.reject("failed", "failed", null, null);
        }
    }

    private LocationManager manager() {
        return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void send(PluginCall cx, Location l) {
        JSObject result = new JSObject();
        result.put("lat", l.getLatitude());
        result.put("lon", l.getLongitude());
        cx.resolve(result);
    }

    // True after an ordinary deny; false before any request and after a permanent block.
    private boolean shouldExplain() {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            getActivity(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    // shouldExplain() as it was before the permission request in here().
    private boolean rationale;
}
