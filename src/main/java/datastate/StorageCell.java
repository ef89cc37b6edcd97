package datastate;

import kotlin.jvm.functions.Function0;

/**
 * Opens the storage connection on first use; value holds it, or the uninitialized marker before.
 */
public final class StorageCell {
    private final Function0 open;
    public volatile Object value = kotlin.UNINITIALIZED_VALUE.INSTANCE;

    public StorageCell(Function0 open) {
        this.open = open;
    }

    public synchronized Object getValue() {
        if (value == kotlin.UNINITIALIZED_VALUE.INSTANCE) {
            value = open.invoke();
        }
        return value;
    }
}
