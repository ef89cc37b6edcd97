/*
 * Mutable fields copied into a FormatInfo; width and height start at -1 until set.
 */
package media;

import androidx.media3.common.ColorInfo;

/** Builds a FormatInfo. */
public final class FormatBuilder {
    public int width = -1;
    public int height = -1;
    public String sampleMimeType;
    public ColorInfo colorInfo;
}
