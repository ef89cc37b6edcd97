package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Unmodifiable lists: of the given elements, or a copy of a list. */
public final class ImmutableLists {
    public static List of(Object[] elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static List copyOf(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }
}
