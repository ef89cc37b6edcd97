package i0;

import java.util.WeakHashMap;

/** View helpers: a per-view map that lets the views go. */
public final class m0_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
