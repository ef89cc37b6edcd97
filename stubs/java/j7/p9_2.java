package j7;

import android.content.Context;

/** Stand-in for Play Core's update manager factory (internal form). */
public final class p9_2 {
    public static u7.b_2 a(Context context) {
        return new u7.g_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
