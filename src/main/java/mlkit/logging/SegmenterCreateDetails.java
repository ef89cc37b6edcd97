/*
 * Formats a PairHolder's two values for logging.
 */
package mlkit.logging;

/** The segmenter-creation details of a logged event. */
public final class SegmenterCreateDetails {
    public final holder.PairHolder details;

    public SegmenterCreateDetails(holder.PairHolder details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // Prints second as the options and first as the error, giving {options=X, error=Y} for
        // second X and first Y.
        return "{options=" + details.second + ", error=" + details.first + "}";
    }
}
