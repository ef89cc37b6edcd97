package connection;

import java.net.ProxySelector;

/** A server address: url its URL, proxySelector the selector that picks its proxies. */
public final class Address {
    public final ProxySelector proxySelector;
    public final Url url;

    public Address(Url url, ProxySelector proxySelector) {
        this.url = url;
        this.proxySelector = proxySelector;
    }
}
