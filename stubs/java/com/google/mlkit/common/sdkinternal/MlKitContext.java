package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** The ML Kit component registry: one instance of each component class, made on first use. */
public final class MlKitContext {
    private static final MlKitContext INSTANCE = new MlKitContext();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static MlKitContext getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(Class<?> type) {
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
