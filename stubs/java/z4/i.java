package z4;

import android.content.Context;

/** Stand-in for Play Billing's alternative client; it answers as b_2. */
public final class i extends b_2 {
    public i(v8.d_2 pending, Context context, l8.q_2 listener, c1.f_2 builder) {
        super(pending, context, listener, builder);
    }

    public i(v8.d_2 pending, Context context, c1.f_2 builder) {
        super(pending, context, builder);
    }
}
