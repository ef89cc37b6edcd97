package androidx.fragment.app;

import java.util.HashMap;

/**
 * Keeps the retained fragments by id across configuration changes.
 */
public class v0_2 {
    public final HashMap<String, x_2> retained = new HashMap<>();

    // The fragment is no longer retained.
    public void f(x_2 fragment) {
        retained.remove(fragment.m);
    }
}
