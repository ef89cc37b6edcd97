package playcore.review;

/** Stand-in for Play Core's review info type (internal). */
public abstract class PlayReviewInfo {
}
