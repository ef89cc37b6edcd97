package media;

/** A colour space, range and transfer. */
public final class ColorInfos {
    /** BT.709 primaries, full range, sRGB transfer (the values of android.media.MediaFormat). */
    public static final ColorInfos SRGB = new ColorInfos(1, 1, 2);

    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;

    public ColorInfos(int colorSpace, int colorRange, int colorTransfer) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
    }
}
