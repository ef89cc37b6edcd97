package z4;

import android.content.Context;

/**
 * Stand-in for Play Billing's client (package-private in the real library; no store on this
 * host): it never connects, so billing answers unavailable.
 */
public class b_2 extends a_2 {
    public final Context context;
    public final v8.d_2 pending;
    public final l8.q_2 listener;
    /** 0 disconnected, 3 closed. */
    public volatile int state;

    public b_2(v8.d_2 pending, Context context, l8.q_2 listener, c1.f_2 builder) {
        this.pending = pending;
        this.context = context;
        this.listener = listener;
    }

    public b_2(v8.d_2 pending, Context context, c1.f_2 builder) {
        this(pending, context, null, builder);
    }

    @Override
    public void a() {
        state = 3;
    }
}
