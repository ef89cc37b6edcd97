package x9;

import java.util.Collections;
import java.util.List;

/** The empty list (i_2). */
public final class q_2 {
    public static final List i_2 = Collections.emptyList();
}
