package collect;

/** The default value-list size of a multimap. */
public final class MultimapDefaults {
    public static final MultimapDefaults DEFAULT = new MultimapDefaults(4);

    public final int expectedValuesPerKey;

    private MultimapDefaults(int expectedValuesPerKey) {
        this.expectedValuesPerKey = expectedValuesPerKey;
    }
}
