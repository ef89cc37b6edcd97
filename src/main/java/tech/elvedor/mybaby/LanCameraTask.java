/*
 * Runnable that forwards a stored plugin call to a static LanCameraPlugin handler chosen by mode.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.PluginCall;

public final class LanCameraTask implements Runnable {
    public final int mode;
    public final LanCameraPlugin plugin;
    public final PluginCall call;
    public LanCameraTask(LanCameraPlugin plugin, PluginCall call, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.call = call;
    }
    @Override public final void run() {
        // Only 0 is tested: it hides the view, and any other mode, such as 1 or -3, runs
        // discovery.
        switch (mode) {
            case 0:
                LanCameraPlugin.hideView(plugin, call);
                return;
            default:
                LanCameraPlugin.runDiscover(plugin, call);
                return;
        }
    }
}
