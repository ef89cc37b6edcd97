/*
 * Handles a tap in a channel list. It takes the name at the tapped position, dismisses the dialog,
 * and on a new thread asks the plugin's updater to set that channel. The updater gets its editor,
 * the default-channel key, the plugin's allow flag and the configured default channel (empty when
 * unset). The result map's error entry decides between an error dialog and an info log.
 */
package ee.forgr.capacitor_updater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A tap in the shake menu's channel picker: closes the picker and assigns the device to
 * the channel through the updater, as the plugin's setChannel does; a failure is shown.
 */
public final class ChannelPickerClickListener implements AdapterView.OnItemClickListener {
    public final ShakeMenuState menu;
    public final List<String> names;
    public final AlertDialog dialog;
    public final int kind;

    public ChannelPickerClickListener(ShakeMenuState menu, List<String> names, AlertDialog dialog, int kind) {
        this.menu = menu;
        this.names = names;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes names, so names must hold the adapter's items in the same order.
        String channel = names.get(position);
        dialog.dismiss();
        CapacitorUpdaterPlugin plugin = menu.plugin;
        CapgoUpdater updater = plugin.implementation;
        new Thread(() -> updater.setChannel(
            channel,
            updater.editor,
            CapacitorUpdaterPlugin.DEFAULT_CHANNEL_PREF_KEY,
            plugin.allowSetDefaultChannel,
            plugin.getConfig().getString("defaultChannel", ""),
            (res) -> {
                Object error = res.get("error");
                if (error != null) {
                    Object message = res.get("message");
                    // The message entry is preferred; without it the error value's own text is
                    // shown.
                    String text = message != null ? message.toString() : error.toString();
                    // The callback runs off the UI thread, so the dialog is posted to the
                    // activity's UI thread.
                    menu.activity.runOnUiThread(new ShakeMenuErrorRunnable(menu, "Failed to set channel: " + text, 1));
                } else {
                    menu.logger.info("Channel set to " + channel);
                }
            }
        )).start();
    }
}
