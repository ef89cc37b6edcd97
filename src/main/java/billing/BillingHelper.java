package billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;

/** The billing client's log helper, and the reader of the response code an intent carries. */
public final class BillingHelper {
    public static void logWarn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    /** A missing intent is an error (6); a missing code counts as OK (0); a code of another type is an error. */
    public static Response getResponseFromIntent(Intent intent, String tag) {
        if (intent == null) {
            logWarn(tag, "Got null intent!");
            return new Response(BillingClient.BillingResponseCode.ERROR, "An internal error occurred.");
        }
        Bundle extras = intent.getExtras();
        Object code = extras == null ? null : extras.get("RESPONSE_CODE");
        String message = extras == null ? "" : extras.getString("DEBUG_MESSAGE", "");
        if (code == null) {
            return new Response(BillingClient.BillingResponseCode.OK, message);
        }
        if (code instanceof Integer) {
            return new Response((Integer) code, message);
        }
        logWarn(tag, "Unexpected type for intent response code: " + code.getClass().getName());
        return new Response(BillingClient.BillingResponseCode.ERROR, message);
    }

    /** A billing response: its code and debug message. */
    public static final class Response {
        public final int responseCode;
        public final String debugMessage;

        Response(int responseCode, String debugMessage) {
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
        }
    }
}
