package j6;

import com.google.android.gms.common.Feature;

/** Builds a Play services call: a = features, b = auto-resolve, c = method key, d = the remote call. */
public final class l_2 {
    public Feature[] a;
    public boolean b;
    public int c;
    public Object d;

    public static l_2 b() {
        return new l_2();
    }

    public Object a() {
        if (d == null) throw new IllegalArgumentException("execute parameter required");
        return this;
    }
}
