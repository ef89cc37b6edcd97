package collections;

import java.util.Collections;
import java.util.List;

/** The empty list (i_2). */
public final class Lists {
    public static final List EMPTY = Collections.emptyList();
}
