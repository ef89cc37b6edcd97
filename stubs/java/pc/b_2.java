package pc;

import android.content.Context;

/** Stand-in for the RuStore SDK's review manager (not served). */
public final class b_2 {
    public final v4.l_2 a;

    public b_2(Context context) {
        this.a = new v4.l_2(context);
    }
}
