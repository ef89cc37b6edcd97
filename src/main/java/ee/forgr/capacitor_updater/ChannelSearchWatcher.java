/*
 * Refilters a channel list after each edit. It refills shown from all with the names that contain
 * the typed text, ignoring case, stops at five, and tells the adapter to redraw. The other two
 * callbacks do nothing.
 */
package ee.forgr.capacitor_updater;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import java.util.List;

/** Filters the channel picker: the first five names that contain the search text, any case. */
public final class ChannelSearchWatcher implements TextWatcher {
    public final List<String> shown;
    public final List<String> all;
    public final ArrayAdapter<String> adapter;

    public ChannelSearchWatcher(List<String> shown, List<String> all, ArrayAdapter<String> adapter) {
        this.shown = shown;
        this.all = all;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is contained in every name, so clearing the box shows the first five names of
        // all.
        String query = s.toString().toLowerCase();
        shown.clear();
        for (String name : all) {
            if (name.toLowerCase().contains(query)) {
                shown.add(name);
                // With ten matches, only the first five found in the order of all are kept.
                if (shown.size() >= 5) {
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
