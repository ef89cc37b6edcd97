package e;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity result registry's state as the merged runnables reach it (ActivityResultRegistry keeps
 * these private): request code to key, launched keys, callbacks, parsed and raw pending results.
 */
public class i {
    public final Map<Integer, String> a = new HashMap<>();
    public final List<String> d = new ArrayList<>();
    public final Map<String, f_2> e = new HashMap<>();
    public final Map<String, Object> f = new HashMap<>();
    public final Bundle g = new Bundle();

    /** Delivers a result for the request code; false when no key is registered for it. */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        f_2 entry = e.get(key);
        if (entry != null && entry.a != null && d.contains(key)) {
            entry.a.onActivityResult(entry.b.parseResult(resultCode, data));
            d.remove(key);
        } else {
            // No callback yet: keep the raw result until one is registered
            f.remove(key);
            g.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }
}
