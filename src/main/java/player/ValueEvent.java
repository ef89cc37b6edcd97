package player;

/** A player event with one integer: value the value, kind the kind (0: audio session id). */
public final class ValueEvent {
    public final int value;
    public final int kind;

    public ValueEvent(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
