package v4;

/** An input-image event to log. */
public final class e_2 {
    public final app.media.pipeline.v_2 a;

    public e_2(app.media.pipeline.v_2 record) {
        this.a = record;
    }

    @Override
    public String toString() {
        return String.valueOf(a.l_3);
    }
}
