package androidx.fragment.app;

/** A request a fragment launched and waits on: the fragment's who (i) and the request code (j). */
public final class n0_2 {
    public final String i;
    public final int j;

    public n0_2(String who) {
        this(who, 0);
    }

    public n0_2(String who, int requestCode) {
        this.i = who;
        this.j = requestCode;
    }
}
