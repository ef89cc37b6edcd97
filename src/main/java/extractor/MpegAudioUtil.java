package extractor;

/** ID3 helpers. */
public final class MpegAudioUtil {
    private MpegAudioUtil() {}

    /** 0 when the bytes start with an MPEG audio frame sync (0xFFE), else -1. */
    public static int findFrameSync(byte[] bytes) {
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xE0) == 0xE0) {
            return 0;
        }
        return -1;
    }
}
