package u7;

/** Stand-in for Play Core's update options (internal form). */
public final class o extends c_2 {
    private final int type;

    o(int type) {
        this.type = type;
    }

    @Override
    public int type() {
        return type;
    }
}
