package androidx.fragment.app;

import android.util.Log;

import app.state.ManagerState;

/**
 * A fragment manager's store of its fragments, its pending requests, and the manager's log switch.
 */
public class FragmentManagerRecord {
    public final ManagerState fragmentStore = new ManagerState(1);
    /** Launched requests waiting for their result, oldest first. */
    public final java.util.ArrayDeque launchedFragments = new java.util.ArrayDeque();

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
