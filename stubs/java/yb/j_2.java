package yb;

/** Stand-in for the RuStore SDK's analytics event (not served). */
public final class j_2 {
    public final String name;
    public final Object data;

    public j_2(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
