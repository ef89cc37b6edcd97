package media;

import java.util.List;

/** The frames decoded from a metadata tag. */
public final class Metadata {
    public final List<Object> entries;

    public Metadata(List<Object> entries) {
        this.entries = entries;
    }
}
