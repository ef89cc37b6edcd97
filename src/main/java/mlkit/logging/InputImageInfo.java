package mlkit.logging;

/** The input image info of a logged event. */
public final class InputImageInfo {
    public final EventFields stats;

    public InputImageInfo(EventFields stats) {
        this.stats = stats;
    }

    @Override
    public String toString() {
        return stats.toString();
    }
}
