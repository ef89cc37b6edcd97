package v1;

/** A player event with one integer: a the value, b the kind (0: audio session id). */
public final class r_2 {
    public final int a;
    public final int b;

    public r_2(int value, int kind) {
        this.a = value;
        this.b = kind;
    }
}
