package text;

/**
 * String building helpers.
 */
public final class Strings {
    private Strings() {}

    /** Appends the value and the closing text to a builder and returns the whole string. */
    public static String appendAll(StringBuilder sb, Object value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** Joins two parts around a separator. */
    public static String join(String a, String sep, String b) {
        return a + sep + b;
    }
}
