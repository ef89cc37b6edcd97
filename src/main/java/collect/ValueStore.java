package collect;

import java.util.HashMap;

/** A holder's keyed store of values. */
public final class ValueStore extends HashMap<Object, Object> {
}
