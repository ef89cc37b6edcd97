package db;

import java.net.ProxySelector;

/** A server address: h its URL, g the selector that picks its proxies. */
public final class a_2 {
    public final ProxySelector g;
    public final p_2 h;

    public a_2(p_2 url, ProxySelector proxySelector) {
        this.h = url;
        this.g = proxySelector;
    }
}
