package androidx.fragment.app;

/**
 * A fragment as the fragment store tracks it: its id, whether it is added or retained across
 * configuration changes, and its child fragment manager.
 */
public class FragmentRecord {
    public String who = java.util.UUID.randomUUID().toString();
    public boolean added;
    public boolean retainInstance;
    public final FragmentManagerRecord childFragmentManager = new FragmentManagerRecord();

    /** Receives the result of an activity this fragment started; a fragment overrides it to act on it. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (FragmentManagerRecord.isLoggingEnabled(android.util.Log.VERBOSE)) {
            android.util.Log.v("FragmentManager", "Activity result " + resultCode + " for request " + requestCode + " of " + this);
        }
    }

    /** Receives the answer to a permission request this fragment made; a fragment overrides it to act on it. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + who + "}";
    }
}
