package q9;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmentation engine; the module is not on this host, so every run fails. */
public final class e_2 {
    public final p9.e_2 a;

    public e_2(p9.e_2 options) {
        this.a = options;
    }

    public p9.b_2 a(n9.a_2 image) throws h9.a_2 {
        throw new h9.a_2("subject segmentation module unavailable");
    }
}
