package muxing;

/**
 * One segment of a sequence, as a Request turns it into a Source (media3 EditedMediaItem).
 */
public interface Segment {
}
