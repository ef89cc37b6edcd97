/*
 * Exercises the location plugin through Robolectric's location manager. A recent last-known fix
 * answers "here" at once, while a fix older than three hours makes the call wait for a new one.
 * Disabled location gives an "off" error. A second test checks which settings screen each
 * "settings" kind opens.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class LocationPluginTest {

    /**
     * Builds a fix whose time lies ageMs before now, so freshness can be set per provider.
     */
    private static Location fix(String provider, double lat, double lon, long ageMs) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis() - ageMs);
        return l;
    }

    @Test
    public void hereUsesAFreshFixElseWaitsForANewOne() throws Exception {
        // Coarse permission is granted before the host starts so "here" can read the providers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager slm = shadowOf(lm);
        slm.setLocationEnabled(true);
        slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Sixty seconds old, well inside the limit, so it is returned as it is.
        slm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 55.75, 37.61, 60_000));
        AppHost host = AppHost.start();

        JSONObject here = host.call("Location", "here", null).getJSONObject("data");
        assertEquals(55.75, here.getDouble("lat"), 1e-9);
        assertEquals(37.61, here.getDouble("lon"), 1e-9);

        // older than 3 h: a current fix is asked for and answers the call
        slm.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        // Clearing the network fix leaves only the four-hour-old passive one, past the three-hour
        // limit.
        slm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        slm.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(LocationManager.PASSIVE_PROVIDER, 1, 2, 4 * 3_600_000L));
        String cb = host.send("Location", "here", null);
        // Lets the plugin register its location request before the new fix is simulated.
        host.idle();
        slm.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 59.93, 30.34, 0));
        JSONObject now = host.await(cb).getJSONObject("data");
        assertEquals(59.93, now.getDouble("lat"), 1e-9);

        slm.setLocationEnabled(false);
        // With location disabled the call fails with the "off" code.
        JSONObject off = host.call("Location", "here", new JSONObject().put("turnOn", false));
        assertEquals("off", off.getJSONObject("error").getString("code"));
    }

    @Test
    public void settingsOpensLocationOrAppDetails() throws Exception {
        AppHost host = AppHost.start();
        host.call("Location", "settings", new JSONObject().put("kind", "off"));
        // getNextStartedActivity removes the intent it returns, so each settings call is checked
        // on its own intent.
        Intent loc = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, loc.getAction());
        host.call("Location", "settings", new JSONObject().put("kind", "denied"));
        Intent app = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getAction());
        // The app details screen is aimed at this app's package through a package: URI.
        assertEquals("package:tech.elvedor.mybaby", app.getDataString());
    }
}
