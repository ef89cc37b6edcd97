package sentinel;

/** Stands for null where a holder cannot store null. */
public final class NullMarker {
    public static final NullMarker INSTANCE = new NullMarker();

    private NullMarker() {
    }

    @Override
    public String toString() {
        return "NULL";
    }
}
