package player;

/** A player event with one integer: a the value, b the kind (0: audio session id). */
public final class ValueEvent {
    public final int value;
    public final int kind;

    public ValueEvent(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
