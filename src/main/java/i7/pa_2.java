package i7;

/** Holds the shared image-logger factory, set once under this class's lock. */
public final class pa_2 {
    public static h7.s_2 a;
}
