package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** The billing client's log helper. */
public final class p_2 {
    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    /** The billing response code an activity result carries (6, error, when there is none). */
    public static Response c(android.content.Intent intent, String tag) {
        if (intent == null || intent.getExtras() == null) {
            f(tag, "Got null intent!");
            return new Response(6);
        }
        Object code = intent.getExtras().get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return new Response((Integer) code);
        }
        if (code == null) {
            return new Response(0);
        }
        f(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return new Response(6);
    }

    /** A billing response code. */
    public static final class Response {
        public final int a;

        Response(int a) {
            this.a = a;
        }
    }
}
