package capabilities;

/** Packs a renderer's support flags into one int. */
public final class SupportLevels {
    private SupportLevels() {}

    /** format in bits 0-2, adaptive in 3-4, tunneling in 5, hardware acceleration in 6-7. */
    public static int pack(int format, int adaptive, int tunneling, int hardwareAcceleration) {
        return format | adaptive | tunneling | hardwareAcceleration;
    }
}
