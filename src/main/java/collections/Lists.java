/*
 * One shared empty list that is immutable, so any add to it throws.
 */
package collections;

import java.util.Collections;
import java.util.List;

/** The empty list. */
public final class Lists {
    public static final List EMPTY = Collections.emptyList();
}
