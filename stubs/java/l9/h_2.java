package l9;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The ML Kit component registry: one instance of each component class, made on first use. */
public final class h_2 {
    private static final h_2 INSTANCE = new h_2();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static h_2 c() {
        return INSTANCE;
    }

    public synchronized Object a(Class<?> type) {
        Object o = components.get(type);
        if (o == null) {
            try {
                o = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no component " + type.getName(), e);
            }
            components.put(type, o);
        }
        return o;
    }
}
