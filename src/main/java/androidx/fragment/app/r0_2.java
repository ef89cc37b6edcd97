package androidx.fragment.app;

import android.util.Log;

import app.state.ManagerState;

/**
 * A fragment manager's store of its fragments (c), and the manager's log switch.
 */
public class r0_2 {
    public final ManagerState c = new ManagerState(1);

    public static boolean J(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
