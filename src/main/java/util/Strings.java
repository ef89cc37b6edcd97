/*
 * Joins two or three strings with plus, so a null part appears as "null".
 */
package util;

/** String concatenation helpers. */
public final class Strings {
    private Strings() {}

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
