package androidx.fragment.app;

/**
 * Moves one fragment (c) through its states.
 */
public class y0 {
    public final x_2 c;

    public y0(x_2 fragment) {
        this.c = fragment;
    }
}
