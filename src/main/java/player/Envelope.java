package player;

/**
 * A message of some kind with its payload.
 */
public final class Envelope {
    public final int kind;
    public final Object payload;

    public Envelope(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
}
