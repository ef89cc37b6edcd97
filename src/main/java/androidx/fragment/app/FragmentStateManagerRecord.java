package androidx.fragment.app;

/**
 * Moves one fragment through its states.
 */
public class FragmentStateManagerRecord {
    public final FragmentRecord fragment;

    public FragmentStateManagerRecord(FragmentRecord fragment) {
        this.fragment = fragment;
    }
}
