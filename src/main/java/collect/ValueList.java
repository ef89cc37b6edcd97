package collect;

/** A key's values in insertion order. */
public final class ValueList extends ValueCollection {
    public ValueList(int expectedSize) {
        super(expectedSize);
    }
}
