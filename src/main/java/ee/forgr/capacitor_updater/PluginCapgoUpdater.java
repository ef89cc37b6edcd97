package ee.forgr.capacitor_updater;

import app.compat.DispatchRunnable;

/** The plugin's updater: download progress goes to the plugin's listeners on the UI thread. */
public class PluginCapgoUpdater extends CapgoUpdater {
    public final CapacitorUpdaterPlugin plugin;

    public PluginCapgoUpdater(Logger logger, CapacitorUpdaterPlugin plugin) {
        super(logger);
        this.plugin = plugin;
    }

    @Override
    public void notifyDownload(String id, int percent) {
        if (plugin.getActivity() != null) {
            plugin.getActivity().runOnUiThread(new DispatchRunnable(this, id, percent, 3));
        }
    }
}
