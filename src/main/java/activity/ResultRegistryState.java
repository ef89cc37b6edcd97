package activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity result registry's state (ActivityResultRegistry keeps these private): request code
 * to key, launched keys, callbacks, parsed and raw pending results.
 */
public class ResultRegistryState {
    public final Map<Integer, String> requestCodeToKey = new HashMap<>();
    public final List<String> launchedKeys = new ArrayList<>();
    public final Map<String, CallbackAndContract> keyToCallback = new HashMap<>();
    public final Map<String, Object> parsedPendingResults = new HashMap<>();
    public final Bundle pendingResults = new Bundle();

    /** Delivers a result for the request code; false when no key is registered for it. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackAndContract entry = keyToCallback.get(key);
        if (entry != null && entry.callback != null && launchedKeys.contains(key)) {
            entry.callback.onActivityResult(entry.contract.parseResult(resultCode, data));
            launchedKeys.remove(key);
        } else {
            // No callback yet: keep the raw result until one is registered
            parsedPendingResults.remove(key);
            pendingResults.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }
}
