package tech.elvedor.mybaby;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

// Registered by MainActivity; it has no plugin methods.
@CapacitorPlugin(name = "Tab")
public class TabPlugin extends Plugin {
}
