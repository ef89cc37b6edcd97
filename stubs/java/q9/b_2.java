package q9;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The segmenter component: a = engine factory, b = executor selector. */
public final class b_2 {
    public final Engines a = new Engines();
    public final Executors b = new Executors();

    public static final class Engines {
        public Object b(p9.e_2 options) {
            return new e_2(options);
        }
    }

    public static final class Executors {
        public final Supplier<Executor> a = () -> l9.n_2.INSTANCE;
    }
}
