package playcore.update;

/** Stand-in for Play Core's update options (internal form). */
public final class PlayUpdateOptionsImpl extends PlayUpdateOptions {
    private final int type;

    PlayUpdateOptionsImpl(int type) {
        this.type = type;
    }

    @Override
    public int appUpdateType() {
        return type;
    }
}
