/*
 * Tests the Home Assistant plugin against a local HTTP and websocket server started for each test
 * and stopped after it. One test walks the whole login: the page's authorize step yields a code,
 * login trades it for tokens, refresh swaps them, and connect, send and close drive the websocket
 * while messages arrive on a listener callback. Another covers refusals: no stored login, and a
 * stored one whose refresh token is unknown, which must then vanish from the "mybaby.ha"
 * preferences. The rest checks discovery resolving found services one at a time, and the static
 * helpers that pick a URL and a name from a TXT record.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.homeassistant.HomeAssistantServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class HomeAssistantPluginTest {
    /**
     * Client id and, with "ha" appended, the redirect URI of the authorize request; login must
     * pass the same client id.
     */
    private static final String CLIENT = "https://mybaby.app/";
    private HomeAssistantServer ha;

    @Before
    public void server() throws Exception {
        ha = HomeAssistantServer.start(0);
    }

    @After
    public void stop() throws Exception {
        ha.stop();
    }

    /** The page's part of the login: /auth/authorize redirects back with the code. */
    private String authorize() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ha.url() + "/auth/authorize?response_type=code&client_id="
            + CLIENT + "&redirect_uri=" + CLIENT + "ha&state=s1").openConnection();
        // Redirects are not followed so that the 302 and its Location header can be read directly.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String to = c.getHeaderField("Location");
        assertTrue(to, to.endsWith("&state=s1"));
        // Takes the text between "code=" and the first '&', which relies on code coming before
        // state in the redirect: "...?code=abc&state=s1" gives "abc".
        return to.substring(to.indexOf("code=") + 5, to.indexOf('&'));
    }

    @Test
    public void loginRefreshAndWebsocket() throws Exception {
        AppHost host = AppHost.start();
        String code = authorize();
        // The url has a trailing slash here and none in the later calls; both name the same
        // server.
        JSONObject login = host.call("HomeAssistant", "login",
            new JSONObject().put("url", ha.url() + "/").put("code", code).put("clientId", CLIENT)).getJSONObject("data");
        String first = login.getString("accessToken");
        // expiresIn is the server's token lifetime in seconds.
        assertEquals(1800, login.getInt("expiresIn"));
        // a code is good once
        JSONObject again = host.call("HomeAssistant", "login",
            new JSONObject().put("url", ha.url()).put("code", code).put("clientId", CLIENT));
        assertEquals("invalid_request", again.getJSONObject("error").getString("code"));

        JSONObject refreshed = host.call("HomeAssistant", "refresh", new JSONObject().put("url", ha.url())).getJSONObject("data");
        // Refresh uses the refresh token kept from login for this server url and must return a
        // different access token.
        assertNotEquals(first, refreshed.getString("accessToken"));

        // send returns the callback id without waiting; each await on it takes the next message
        // event in arrival order.
        String messages = host.send("HomeAssistant", "addListener", new JSONObject().put("eventName", "message"));
        JSONObject connected = host.call("HomeAssistant", "connect", new JSONObject().put("url", ha.url())).getJSONObject("data");
        assertEquals(HomeAssistantServer.VERSION, connected.getString("version"));
        host.call("HomeAssistant", "send", new JSONObject().put("message",
            new JSONObject().put("id", 1).put("type", "subscribe_events").put("event_type", "state_changed")));
        // The reply to the subscription, id 1, is the first message on the listener.
        assertTrue(host.await(messages).getJSONObject("data").getJSONObject("message").getBoolean("success"));
        host.call("HomeAssistant", "send", new JSONObject().put("message", new JSONObject().put("id", 2)
            .put("type", "call_service").put("domain", "light").put("service", "turn_on")
            .put("service_data", new JSONObject().put("entity_id", "light.nursery"))));
        JSONObject r1 = host.await(messages).getJSONObject("data").getJSONObject("message");
        JSONObject r2 = host.await(messages).getJSONObject("data").getJSONObject("message");
        // Turning on the light yields both the call_service result and a state_changed event, in
        // no fixed order, so the event is picked by its type.
        JSONObject event = "event".equals(r1.getString("type")) ? r1 : r2;
        assertEquals("on", event.getJSONObject("event").getJSONObject("data").getJSONObject("new_state").getString("state"));
        assertTrue(host.call("HomeAssistant", "close", null).getBoolean("success"));
        JSONObject after = host.call("HomeAssistant", "send", new JSONObject().put("message", new JSONObject().put("id", 3).put("type", "ping")));
        // After close there is no socket, so send fails with not_connected.
        assertEquals("not_connected", after.getJSONObject("error").getString("code"));
    }

    @Test
    public void refusedTokensAndNoLogin() throws Exception {
        AppHost host = AppHost.start();
        // Nothing has logged in yet in this test, so refresh has no stored token to use.
        JSONObject none = host.call("HomeAssistant", "refresh", new JSONObject().put("url", ha.url()));
        assertEquals("no_login", none.getJSONObject("error").getString("code"));
        // a stored login whose refresh token the server no longer knows: invalid_grant, and the login is dropped
        RuntimeEnvironment.getApplication().getSharedPreferences("mybaby.ha", Context.MODE_PRIVATE).edit()
            .putString(ha.url(), new JSONObject().put("access", "old").put("refresh", "gone").put("clientId", CLIENT).toString())
            .commit();
        // The prefs entry above is the stored login format, a JSON object under the server url;
        // connecting with it fails with auth_invalid.
        JSONObject connect = host.call("HomeAssistant", "connect", new JSONObject().put("url", ha.url()));
        assertEquals("auth_invalid", connect.getJSONObject("error").getString("code"));
        // The server rejects the unknown refresh token with invalid_grant, and the plugin deletes
        // the stored entry, which the final check confirms.
        JSONObject refused = host.call("HomeAssistant", "refresh", new JSONObject().put("url", ha.url()));
        assertEquals("invalid_grant", refused.getJSONObject("error").getString("code"));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("mybaby.ha", Context.MODE_PRIVATE)
            .getString(ha.url(), null));
    }

    @Test
    public void discoverResolvesServicesOneAtATime() throws Exception {
        AppHost host = AppHost.start();
        host.clockRuns = true;
        // The discover call stays open while services are found and resolved; its answer is read
        // only after both services have resolved.
        String cb = host.send("HomeAssistant", "discover", null);
        host.idle();
        NsdManager nsd = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
        // The plugin's discovery listener for the Home Assistant service type; the test calls it
        // directly to report found services.
        NsdManager.DiscoveryListener l = shadowOf(nsd).getDiscoveryListeners("_home-assistant._tcp").get(0);
        NsdServiceInfo home = service("Home", "internal_url", "http://192.0.2.10:8123", "location_name", "Our flat");
        NsdServiceInfo bare = service("Garage", "base_url", "http://192.0.2.11:8123");
        l.onServiceFound(home);
        l.onServiceFound(bare);
        host.idle();
        // only the first is being resolved; the second waits for it
        assertEquals(1, shadowOf(nsd).getResolveListeners(home).size());
        assertNull(shadowOf(nsd).getResolveListeners(bare));
        // Once the first is resolved the plugin moves to the queued one, whose resolve listener
        // appears only after the idle below.
        shadowOf(nsd).getResolveListeners(home).get(0).onServiceResolved(home);
        host.idle();
        shadowOf(nsd).getResolveListeners(bare).get(0).onServiceResolved(bare);
        JSONArray servers = host.await(cb).getJSONObject("data").getJSONArray("servers");
        assertEquals(2, servers.length());
        // The first server's name comes from location_name; the second has none, so its service
        // name is used, and its url comes from base_url.
        assertEquals("Our flat", servers.getJSONObject(0).getString("name"));
        assertEquals("http://192.0.2.11:8123", servers.getJSONObject(1).getString("url"));
        assertEquals("Garage", servers.getJSONObject(1).getString("name"));
    }

    private static NsdServiceInfo service(String name, String... txt) {
        NsdServiceInfo s = new NsdServiceInfo();
        s.setServiceName(name);
        s.setServiceType("_home-assistant._tcp");
        // TXT entries come as key, value pairs; an odd count would throw on the missing value.
        for (int i = 0; i < txt.length; i += 2) s.setAttribute(txt[i], txt[i + 1]);
        return s;
    }

    @Test
    public void urlAndNameFromTheTxtRecord() {
        Map<String, byte[]> txt = new HashMap<>();
        // An empty record gives no url, and an empty name rather than null.
        assertNull(HomeAssistantPlugin.pickUrl(txt));
        assertEquals("", HomeAssistantPlugin.locationName(txt));
        txt.put("external_url", b("https://x.ui.nabu.casa"));
        txt.put("base_url", b("http://10.0.0.2:8123"));
        // With only external_url and base_url present, base_url is chosen.
        assertEquals("http://10.0.0.2:8123", HomeAssistantPlugin.pickUrl(txt));
        txt.put("internal_url", b("http://homeassistant.local:8123"));
        // internal_url outranks base_url.
        assertEquals("http://homeassistant.local:8123", HomeAssistantPlugin.pickUrl(txt));
        txt.put("internal_url", new byte[0]); // an empty value is as good as none
        assertEquals("http://10.0.0.2:8123", HomeAssistantPlugin.pickUrl(txt));
        txt.put("location_name", b("Дом"));
        // Values are decoded as UTF-8, so a non-ASCII location name comes through intact.
        assertEquals("Дом", HomeAssistantPlugin.locationName(txt));
    }

    private static byte[] b(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
