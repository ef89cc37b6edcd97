package androidx.fragment.app;

import android.util.Log;

import app.state.ManagerState;

/**
 * A fragment manager's store of its fragments (c), its pending requests (F), and the manager's log switch.
 */
public class r0_2 {
    public final ManagerState c = new ManagerState(1);
    /** Launched requests waiting for their result, oldest first. */
    public final java.util.ArrayDeque F = new java.util.ArrayDeque();

    public static boolean J(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
