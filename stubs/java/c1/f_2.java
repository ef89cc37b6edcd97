package c1;

import android.content.Context;

/** Stand-in for Play Billing's client builder (its fields are not public): a pending-purchases params, c purchases listener. */
public final class f_2 {
    public final Context context;
    public Object a;
    public Object c;

    public f_2(Context context) {
        this.context = context;
    }

    /** Whether the alternative client is built; this builder sets no option that asks for it. */
    public boolean a() {
        return false;
    }
}
