package androidx.fragment.app;

import android.util.Log;

import app.state.ManagerState;

/**
 * A fragment manager's store of its fragments (c), and the manager's log switch.
 */
public class r0_2 {
    public final ManagerState c = new ManagerState(1);
    /** Activity launches of this manager's fragments that await their result, oldest first. */
    public final java.util.ArrayDeque<n0_2> F = new java.util.ArrayDeque<>();

    public static boolean J(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
