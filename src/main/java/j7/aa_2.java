package j7;

import androidx.work.impl.model.WorkTypeConverters;
import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.LinkedHashSet;

/**
 * Reads the stored work spec columns: state, backoff policy and network type stay ints (checked
 * against the known values), the blobs become the network request and the content URI triggers.
 */
public final class aa_2 {
    public static int f(int state) {
        return WorkTypeConverters.stateToInt(WorkTypeConverters.intToState(state));
    }

    public static int c(int backoffPolicy) {
        return WorkTypeConverters.backoffPolicyToInt(WorkTypeConverters.intToBackoffPolicy(backoffPolicy));
    }

    public static int d(int networkType) {
        return WorkTypeConverters.networkTypeToInt(WorkTypeConverters.intToNetworkType(networkType));
    }

    public static NetworkRequestCompat j(byte[] bytes) {
        return WorkTypeConverters.toNetworkRequest$work_runtime(bytes);
    }

    public static LinkedHashSet a(byte[] bytes) {
        return new LinkedHashSet(WorkTypeConverters.byteArrayToSetOfTriggers(bytes));
    }
}
