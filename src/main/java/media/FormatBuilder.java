package media;

/** Builds a FormatInfo. */
public final class FormatBuilder {
    public int width = -1;
    public int height = -1;
    public String sampleMimeType;
    public ColorInfos colorInfo;
}
