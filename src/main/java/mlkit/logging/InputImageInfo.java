package mlkit.logging;

/** The input image info of a logged event. */
public final class InputImageInfo {
    public final mlkit.logging.EventFields stats;

    public InputImageInfo(mlkit.logging.EventFields stats) {
        this.stats = stats;
    }

    @Override
    public String toString() {
        return stats.toString();
    }
}
