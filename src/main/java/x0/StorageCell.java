package x0;

import kotlin.jvm.functions.Function0;

/**
 * Opens the storage connection on first use; j holds it, or the uninitialized marker before.
 */
public final class StorageCell {
    private final Function0 open;
    public volatile Object j = kotlin.UNINITIALIZED_VALUE.INSTANCE;

    public StorageCell(Function0 open) {
        this.open = open;
    }

    public synchronized Object a() {
        if (j == kotlin.UNINITIALIZED_VALUE.INSTANCE) {
            j = open.invoke();
        }
        return j;
    }
}
