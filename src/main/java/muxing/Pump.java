package muxing;

/**
 * Moves a muxer from one segment to the next; count adds up the frame bytes of the segments done.
 */
public class Pump {
    public final Muxer muxer;
    public long count;

    public Pump(Muxer muxer) {
        this.muxer = muxer;
    }
}
