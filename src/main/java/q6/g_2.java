package q6;

import android.content.Context;

/** The module-install client; k = its API. */
public final class g_2 extends i6.f_2 {
    public static final v4.c_2 k = new v4.c_2(0, false);

    public g_2(Context context, Object activity, v4.c_2 api, i6.a_2 options, i6.e_2 settings) {
        super(context, activity, api, options, settings);
    }
}
