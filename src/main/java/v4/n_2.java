package v4;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The store update manager's state: the options of the running update (l_3), its analytics flow
 * (k) and the install state listeners (j).
 */
public final class n_2 {
    public volatile Object l_3;
    public final Object k;
    public final Object j = new CopyOnWriteArraySet();

    public n_2(Object updateFlow) {
        this.k = updateFlow;
    }
}
