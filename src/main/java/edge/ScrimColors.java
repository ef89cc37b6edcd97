package edge;

/** The default navigation bar scrims. */
public final class ScrimColors {
    public static final int LIGHT = 0xE6FFFFFF;
    public static final int DARK = 0x801B1B1B;
}
