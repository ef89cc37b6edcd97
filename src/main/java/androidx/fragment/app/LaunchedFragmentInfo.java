package androidx.fragment.app;

/** A request a fragment launched and waits on: the fragment's who and the request code. */
public final class LaunchedFragmentInfo {
    public final String who;
    public final int requestCode;

    public LaunchedFragmentInfo(String who) {
        this(who, 0);
    }

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
