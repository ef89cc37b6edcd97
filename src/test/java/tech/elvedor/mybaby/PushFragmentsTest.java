/*
 * Checks that ForwardingMessagingService keeps a new token and a received message until the page
 * registers listeners, then replays each to the matching listener. The token reaches
 * "registration" as value. The message reaches "pushNotificationReceived" with its message id as
 * id and its other keys under data.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.capacitorjs.plugins.pushnotifications.ForwardingMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class PushFragmentsTest {

    @Test
    public void messagingServiceForwardsTokensAndMessagesToThePage() throws Exception {
        AppHost host = AppHost.start();
        // The service runs outside any page call; the host only has to exist for forwarding to
        // have a target.
        ForwardingMessagingService service = new ForwardingMessagingService();
        service.onNewToken("token-1");
        Bundle message = new Bundle();
        // The "google.message_id" key becomes the message id, while "feed" stays a data field.
        message.putString("google.message_id", "m-1");
        message.putString("feed", "due");
        service.onMessageReceived(new RemoteMessage(message));

        // both were kept for the page until it listens
        JSONObject token = host.call("PushNotifications", "addListener", new JSONObject().put("eventName", "registration"));
        assertTrue(token.toString(), token.getBoolean("success"));
        assertEquals("token-1", token.getJSONObject("data").getString("value"));
        JSONObject received = host.call("PushNotifications", "addListener",
            new JSONObject().put("eventName", "pushNotificationReceived"));
        assertEquals("m-1", received.getJSONObject("data").getString("id"));
        assertEquals("due", received.getJSONObject("data").getJSONObject("data").getString("feed"));
    }
}
