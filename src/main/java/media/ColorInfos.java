package media;

import androidx.media3.common.C;

/** A colour space, range and transfer. */
public final class ColorInfos {
    /** BT.709 primaries, full range, sRGB transfer. */
    public static final ColorInfos SRGB = new ColorInfos(C.COLOR_SPACE_BT709, C.COLOR_RANGE_FULL, C.COLOR_TRANSFER_SRGB);

    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;

    public ColorInfos(int colorSpace, int colorRange, int colorTransfer) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
    }
}
