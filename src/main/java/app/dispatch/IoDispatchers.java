package app.dispatch;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatcher store tasks do their I/O on.
 */
public final class IoDispatchers {
    public static final Lazy lazyInstance = LazyKt.lazy(Dispatchers::getIO);

    public static CoroutineDispatcher get() {
        return (CoroutineDispatcher) lazyInstance.getValue();
    }
}
