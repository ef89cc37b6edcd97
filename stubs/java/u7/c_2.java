package u7;

/** Stand-in for Play Core's update options (internal form). */
public abstract class c_2 {
    public abstract int type();

    public static Builder a(int type) {
        return new Builder(type);
    }

    public static final class Builder {
        private final int type;

        Builder(int type) {
            this.type = type;
        }

        public o a() {
            return new o(type);
        }
    }
}
