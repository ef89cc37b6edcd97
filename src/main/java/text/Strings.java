package text;

/** Joins two parts around a separator. */
public final class Strings {
    private Strings() {}

    public static String join(String a, String sep, String b) {
        return a + sep + b;
    }
}
