package billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
            return new Response(6, "An internal error occurred.");
        }
        Bundle extras = intent.getExtras();
        Object code = extras == null ? null : extras.get("RESPONSE_CODE");
        String message = extras == null ? "" : extras.getString("DEBUG_MESSAGE", "");
        if (code == null) {
            return new Response(0, message);
        }
        if (code instanceof Integer) {
            return new Response((Integer) code, message);
        }
        logWarn(tag, "Unexpected type for intent response code: " + code.getClass().getName());
        return new Response(6, message);
    }

    /** A billing response: its code (a) and debug message (b). */
    public static final class Response {
        public final int responseCode;
        public final String debugMessage;

        Response(int a, String b) {
            this.responseCode = a;
            this.debugMessage = b;
        }
    }
}
