package v4;

/** An input-image event to log. */
public final class e_2 {
    public final mlkit.logging.EventRecord a;

    public e_2(mlkit.logging.EventRecord record) {
        this.a = record;
    }

    @Override
    public String toString() {
        return String.valueOf(a.inputImageInfo);
    }
}
