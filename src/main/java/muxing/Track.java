package muxing;

/**
 * A muxed track watched for output (media3 Transformer MuxerWrapper): after timeoutMs without a
 * written sample it fails to its target, or to its owner when it has none.
 */
public class Track {
    public final long timeoutMs;
    public final Target target;
    public final Muxer owner;

    public Track(long timeoutMs, Target target, Muxer owner) {
        this.timeoutMs = timeoutMs;
        this.target = target;
        this.owner = owner;
    }
}
