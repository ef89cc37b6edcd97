package compat;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import com.getcapacitor.MultiPurposeHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saves a state holder: each registered provider's state is stored under its key first,
 * then all keys and values go into the bundle as two lists.
 */
public final class StateSaver implements SavedStateRegistry.SavedStateProvider {
    private final int kind;
    private final MultiPurposeHolder owner;

    public StateSaver(int kind, MultiPurposeHolder owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Bundle saveState() {
        for (Map.Entry entry : new LinkedHashMap<Object, Object>((Map) owner.value).entrySet()) {
            owner.putAndNotify((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        Map state = (Map) owner.store;
        ArrayList keys = new ArrayList(state.size());
        ArrayList values = new ArrayList(state.size());
        for (Map.Entry entry : (Iterable<Map.Entry>) state.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("keys", keys);
        bundle.putSerializable("values", values);
        return bundle;
    }
}
