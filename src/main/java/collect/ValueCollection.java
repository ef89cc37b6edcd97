package collect;

import java.util.ArrayList;

/** The values of one key. */
public class ValueCollection extends ArrayList<Object> {
    public ValueCollection(int expectedSize) {
        super(expectedSize);
    }
}
