package inject;

import javax.inject.Provider;

/** Provides a value on each get(). */
public interface ValueProvider extends Provider<Object> {
    Object provideValue();

    @Override
    default Object get() {
        return provideValue();
    }
}
