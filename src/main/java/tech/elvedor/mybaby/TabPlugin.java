package tech.elvedor.mybaby;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

// Registered by MainActivity; the tree names no method of it.
@CapacitorPlugin(name = "Tab")
public class TabPlugin extends Plugin {
}
