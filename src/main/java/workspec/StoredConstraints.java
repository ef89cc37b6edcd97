/*
 * Holds the constraint columns of one stored work spec row and rebuilds the work library's
 * Constraints from them. The network type stays as its stored int until toConstraints converts it
 * back with WorkTypeConverters. Every other field goes to the Constraints constructor unchanged.
 * WorkInfoRow calls toConstraints when it builds its pojo.
 */
package workspec;

import androidx.work.Constraints;
import androidx.work.impl.model.WorkTypeConverters;
import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.LinkedHashSet;

/**
 * Work constraints as stored in a work spec row, with the network type as its stored int.
 */
public final class StoredConstraints {
    public final NetworkRequestCompat requiredNetworkRequest;
    /**
     * The stored int code; the constructor accepts any int, and only toConstraints turns it into a
     * network type.
     */
    public final int requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    /**
     * The content URI triggers as a raw set, handed to Constraints as they are.
     */
    public final LinkedHashSet contentUriTriggers;

    public StoredConstraints(NetworkRequestCompat requiredNetworkRequest, int requiredNetworkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, LinkedHashSet contentUriTriggers) {
        this.requiredNetworkRequest = requiredNetworkRequest;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    public Constraints toConstraints() {
        // The arguments must follow the Constraints constructor order: request, network type,
        // charging, idle, battery, storage, update delay, max delay, then the triggers.
        return new Constraints(requiredNetworkRequest, WorkTypeConverters.intToNetworkType(requiredNetworkType),
                requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow,
                contentTriggerUpdateDelayMillis, contentTriggerMaxDelayMillis, contentUriTriggers);
    }
}
