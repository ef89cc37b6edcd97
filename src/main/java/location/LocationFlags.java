package location;

/** The non-null marker of a parcelable argument. */
public final class LocationFlags {
    public static final int MARKER = 1;

    private LocationFlags() {}
}
