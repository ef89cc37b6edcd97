package v4;

import android.content.Context;

/** Stand-in for the RuStore SDK's review client (not served). */
public final class l_2 {
    public final Context i_2;
    /** The app id the store knows the app by. */
    public final String j;

    public l_2(Context context) {
        this.i_2 = context;
        this.j = context.getPackageName();
    }
}
