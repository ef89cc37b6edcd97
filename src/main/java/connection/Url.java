package connection;

import java.net.URI;

/** A URL; uri() is it as a URI. */
public final class Url {
    private final String url;

    public Url(String url) {
        this.url = url;
    }

    public URI uri() {
        return URI.create(url);
    }
}
