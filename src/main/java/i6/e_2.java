package i6;

/** Settings of a Play services API client; c = the defaults. */
public final class e_2 {
    public static final e_2 c = new e_2();
}
