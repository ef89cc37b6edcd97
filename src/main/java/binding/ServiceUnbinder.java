package binding;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * Releases a service binding; one that is already gone is ignored.
 */
public final class ServiceUnbinder {
    public static void unbind(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException alreadyUnbound) {
            // not bound (any more): nothing to release
        }
    }
}
