package playcore.update;

/** Stand-in for Play Core's update options (internal form). */
public abstract class PlayUpdateOptions {
    public abstract int appUpdateType();

    public static Builder newBuilder(int type) {
        return new Builder(type);
    }

    public static final class Builder {
        private final int type;

        Builder(int type) {
            this.type = type;
        }

        public PlayUpdateOptionsImpl build() {
            return new PlayUpdateOptionsImpl(type);
        }
    }
}
