package transform;

import media.FormatInfo;

/** Told the track format of a loaded asset, or its failure. */
public interface AssetListener {
    void onTrackFormat(int supportedOutputTypes, FormatInfo format);

    void onError(AssetLoaderError error);
}
