/*
 * Hands out the coroutine IO dispatcher as a plain Executor for Java callers.
 */
package app.dispatch;

import kotlin.Lazy;
import kotlin.LazyKt;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

/**
 * The dispatcher store tasks do their I/O on.
 */
public final class IoDispatchers {
    /**
     * Dispatchers.IO is read on the first getValue and reused after that.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(Dispatchers::getIO);

    /**
     * Each call converts the same dispatcher with asExecutor.
     */
    public static Executor get() {
        return ExecutorsKt.asExecutor((CoroutineDispatcher) lazyInstance.getValue());
    }
}
