package datastate;

/** The state before any data was read. */
public final class UninitializedState extends StoreState {
    public static final UninitializedState INSTANCE = new UninitializedState();

    private UninitializedState() {
        super(-1);
    }
}
