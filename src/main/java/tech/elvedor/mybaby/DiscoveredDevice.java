package tech.elvedor.mybaby;

/** One camera that answered the discovery probe: its host, its name and its device service address. */
public final class DiscoveredDevice {
  public final String host;
  public final String name;
  public final String xaddr;

  public DiscoveredDevice(String host, String name, String xaddr) {
    this.host = host;
    this.name = name;
    this.xaddr = xaddr;
  }
}
