package i6;

/** No API options. */
public final class b_2 implements a_2 {
    public static final b_2 d = new b_2();
}
