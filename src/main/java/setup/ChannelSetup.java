package setup;

/**
 * Runs before the sounds channel is built; needs API 26.
 */
public final class ChannelSetup {
    public static void prepare() {
    }
}
