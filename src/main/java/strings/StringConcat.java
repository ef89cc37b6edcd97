package strings;

/** Joins parts of a label or file name; a missing part is left out. */
public final class StringConcat {
    private StringConcat() {}

    public static String join(String a, String sep, String b) {
        if (a == null) return b;
        if (b == null) return a;
        return a + sep + b;
    }

    public static String surround(String pre, String mid, String post) {
        return pre + mid + post;
    }
}
