package playcore.review;

/** Stand-in for Play Core's review manager type (internal). */
public abstract class PlayReviewManager {
}
