package androidx.fragment.app;

/** A fragment's activity launch awaiting its result: the fragment's id (i) and the request code (j). */
public final class n0_2 {
    public final String i;
    public final int j;

    public n0_2(String who, int requestCode) {
        this.i = who;
        this.j = requestCode;
    }
}
