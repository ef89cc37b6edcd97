package v4;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play Core's review manager (internal): its service and the main-thread handler. */
public final class c_2 extends y7.b_2 {
    public final Object j;
    public final Object k;

    public c_2(y7.f_2 service) {
        this.j = service;
        this.k = new Handler(Looper.getMainLooper());
    }
}
