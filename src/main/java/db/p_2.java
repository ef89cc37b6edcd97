package db;

import java.net.URI;

/** A URL; i() is it as a URI. */
public final class p_2 {
    private final String url;

    public p_2(String url) {
        this.url = url;
    }

    public URI i() {
        return URI.create(url);
    }
}
