package androidx.fragment.app;

import java.util.HashMap;

/**
 * Keeps the retained fragments by id across configuration changes.
 */
public class RetainedFragments {
    public final HashMap<String, FragmentRecord> retained = new HashMap<>();

    // The fragment is no longer retained.
    public void removeRetainedFragment(FragmentRecord fragment) {
        retained.remove(fragment.who);
    }
}
