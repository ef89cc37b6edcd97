package strings;

/** Pref keys of the form prefix + number, e.g. "alarm:21". */
public final class PrefKeys {
    private PrefKeys() {}

    public static String withPrefix(int n, String prefix) {
        return prefix + n;
    }
}
