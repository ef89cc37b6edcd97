package p9;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** Segmenter options, built from d_2. */
public final class e_2 {
    public final boolean b;
    public final boolean c;

    public e_2(d_2 builder) {
        this.b = builder.a;
        this.c = builder.b;
    }

    /** The options as the event log records them. */
    public Object a() {
        return "multipleSubjects=" + b + ",confidenceMasks=" + c;
    }
}
