package n0;

/**
 * An event handed to listeners on their executors: its kind and its value.
 */
public final class c_2 {
    public final int kind;
    public final Object value;

    public c_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
