package workspec;

import androidx.work.impl.model.WorkTypeConverters;
import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.LinkedHashSet;

/**
 * Reads the stored work spec columns: state, backoff policy and network type stay ints (checked
 * against the known values), the blobs become the network request and the content URI triggers.
 */
public final class WorkColumns {
    public static int state(int state) {
        return WorkTypeConverters.stateToInt(WorkTypeConverters.intToState(state));
    }

    public static int backoffPolicy(int backoffPolicy) {
        return WorkTypeConverters.backoffPolicyToInt(WorkTypeConverters.intToBackoffPolicy(backoffPolicy));
    }

    public static int networkType(int networkType) {
        return WorkTypeConverters.networkTypeToInt(WorkTypeConverters.intToNetworkType(networkType));
    }

    public static NetworkRequestCompat networkRequest(byte[] bytes) {
        return WorkTypeConverters.toNetworkRequest$work_runtime(bytes);
    }

    public static LinkedHashSet contentUriTriggers(byte[] bytes) {
        return new LinkedHashSet(WorkTypeConverters.byteArrayToSetOfTriggers(bytes));
    }
}
