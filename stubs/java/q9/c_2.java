package q9;

import java.util.concurrent.Executor;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmenter client: runs the engine e_2 on the given executor. */
public final class c_2 extends o9.a_2 implements p9.c_2 {
    public final e_2 m;

    public c_2(e_2 engine, Executor executor) {
        super(executor);
        this.m = engine;
    }

    @Override
    public Object a(n9.a_2 image) throws Exception {
        return m.a(image);
    }
}
