package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class ReviewTest {

    private static void installedBy(String installing, String initiating) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setInstallSourceInfo(RuntimeEnvironment.getApplication().getPackageName(), initiating, installing);
    }

    private static String store(AppHost host) throws Exception {
        return host.call("Review", "source", null).getJSONObject("data").optString("store", null);
    }

    @Test
    public void askAndUpdatesAnswerNotDoneWithoutAStore() throws Exception {
        AppHost host = AppHost.start();
        // no store: nothing is shown
        assertFalse(host.call("Review", "ask", null).getJSONObject("data").getBoolean("done"));

        installedBy("com.android.vending", null);
        assertEquals("play", store(host));
        // the Play Store app is not installed on this host
        assertFalse(host.call("Review", "ask", null).getJSONObject("data").getBoolean("done"));
        assertFalse(host.call("Review", "startUpdate", null).getJSONObject("data").getBoolean("done"));
        JSONObject update = host.call("Review", "update", null);
        assertFalse(update.getBoolean("success"));
        assertTrue(update.toString(), update.getJSONObject("error").getString("message").startsWith("-9"));

        installedBy("ru.vk.store", null);
        assertEquals("rustore", store(host));
        assertFalse(host.call("Review", "ask", null).getJSONObject("data").getBoolean("done"));
        assertFalse(host.call("Review", "startUpdate", null).getJSONObject("data").getBoolean("done"));
        assertEquals("RuStore is not available", host.call("Review", "update", null).getJSONObject("error").getString("message"));
    }

    @Test
    public void storeKeyChoice() throws Exception {
        AppHost host = AppHost.start();
        assertTrue(host.call("Review", "source", null).getJSONObject("data").isNull("store"));
        installedBy("com.huawei.appmarket", null);
        assertEquals("appGallery", store(host));
        // the installing package wins over the initiating one; an unknown installer falls to the initiating one
        installedBy("ru.vk.store", "com.android.vending");
        assertEquals("rustore", store(host));
        installedBy("com.example.sideload", "com.android.vending");
        assertEquals("play", store(host));
        installedBy("com.example.sideload", null);
        assertTrue(host.call("Review", "source", null).getJSONObject("data").isNull("store"));
    }
}
