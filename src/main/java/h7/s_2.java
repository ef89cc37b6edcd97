package h7;

import java.util.HashMap;
import java.util.Map;

/** Makes one image logger per options object (kind 1) and keeps it. */
public final class s_2 {
    private final Map<Object, i7.ma_2> made = new HashMap<>();

    public s_2(int kind) {
    }

    public synchronized Object b(Object options) {
        i7.ma_2 logger = made.get(options.getClass());
        if (logger == null) {
            logger = new i7.ma_2("vision-common");
            made.put(options.getClass(), logger);
        }
        return logger;
    }
}
