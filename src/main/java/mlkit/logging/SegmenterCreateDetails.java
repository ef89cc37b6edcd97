package mlkit.logging;

/** The segmenter-creation details of a logged event. */
public final class SegmenterCreateDetails {
    public final app.review.PlayReviewManager details;

    public SegmenterCreateDetails(app.review.PlayReviewManager details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "{options=" + details.second + ", error=" + details.first + "}";
    }
}
