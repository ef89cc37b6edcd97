package androidx.fragment.app;

/** A request a fragment launched and waits on: the fragment's who (i). */
public final class n0_2 {
    public final String i;

    public n0_2(String who) {
        this.i = who;
    }
}
