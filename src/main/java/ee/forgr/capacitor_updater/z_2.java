package ee.forgr.capacitor_updater;

import app.compat.DispatchRunnable;

/** The plugin's updater: download progress goes to the plugin's listeners on the UI thread. */
public class z_2 extends CapgoUpdater {
    public final CapacitorUpdaterPlugin W;

    public z_2(Logger logger, CapacitorUpdaterPlugin plugin) {
        super(logger);
        this.W = plugin;
    }

    @Override
    public void notifyDownload(String id, int percent) {
        if (W.getActivity() != null) {
            W.getActivity().runOnUiThread(new DispatchRunnable(this, id, percent, 3));
        }
    }
}
