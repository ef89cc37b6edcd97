package text;

/**
 * Appends the value and the closing text to a builder and returns the whole string.
 */
public final class Strings {
    public static String appendAll(StringBuilder sb, Object value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }
}
