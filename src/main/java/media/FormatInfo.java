/*
 * Immutable snapshot of a FormatBuilder's fields; buildUpon() copies them back into a fresh
 * builder, so a changed copy can be made without touching this one.
 */
package media;

import androidx.media3.common.ColorInfo;

/** A media format: mime type, size and colour. */
public final class FormatInfo {
    public final int width;
    public final int height;
    public final String sampleMimeType;
    public final ColorInfo colorInfo;

    /**
     * Reads the builder's fields once, so later changes to the builder do not reach this instance,
     * though colorInfo is shared by reference.
     */
    public FormatInfo(FormatBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.sampleMimeType = builder.sampleMimeType;
        this.colorInfo = builder.colorInfo;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.width = width;
        builder.height = height;
        builder.sampleMimeType = sampleMimeType;
        builder.colorInfo = colorInfo;
        return builder;
    }
}
