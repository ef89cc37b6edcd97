package collect;

import java.util.LinkedHashMap;

/** Keys in insertion order, each with its values. */
public final class KeyedMultimap extends LinkedHashMap<Object, Object> {
    public static KeyedMultimap create() {
        return new KeyedMultimap();
    }
}
