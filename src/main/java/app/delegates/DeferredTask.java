/*
 * Runs one of two deferred actions picked by the kind given at construction: wrapping the payload
 * in a JavaScriptReplyProxyImpl, or handing out the next alarm manager id kept as a preference in
 * the payload's database.
 */
package app.delegates;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.Preference;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class DeferredTask implements Callable {
    public final Object payload;
    public final int kind;

    /**
     * Kind and payload are not checked here, so a payload of the wrong type only fails when call
     * runs.
     */
    public DeferredTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        // Kind 0 needs a JsReplyProxyBoundaryInterface payload; any other kind needs an
        // WorkIdGenerator, or the cast fails.
        switch (kind) {
            case 0: {
                final JsReplyProxyBoundaryInterface boundaryInterface = (JsReplyProxyBoundaryInterface) payload;
                return new JavaScriptReplyProxyImpl(boundaryInterface);
            }
            default: {
                final WorkDatabase workDatabase = (WorkDatabase) ((WorkIdGenerator) payload).database;
                final Long valueLong = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id");
                // A missing preference counts as 0, so the first call returns 0 and stores 1.
                final int valueInt = valueLong != null ? valueLong.intValue() : 0;
                // Wrap around to 0 instead of overflowing
                final int nextId = valueInt == Integer.MAX_VALUE ? 0 : valueInt + 1;
                Preference keyValue = new Preference("next_alarm_manager_id", (long) nextId);
                workDatabase.preferenceDao().insertPreference(keyValue);
                // Returns the id read before the increment: a stored 5 returns 5 and leaves 6 for
                // the next call.
                return valueInt;
            }
        }
    }
}
