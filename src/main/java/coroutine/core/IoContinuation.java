package coroutine.core;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * A suspend function's continuation (kotlin ContinuationImpl) whose resume step l may throw
 * IOException; a throw fails the waiting continuation, as any other failure does.
 */
public abstract class IoContinuation extends ContinuationImpl {
    public IoContinuation(Continuation completion) {
        super(completion);
    }

    public abstract Object resumeStep(Object result) throws IOException;

    @Override
    protected final Object invokeSuspend(Object result) {
        try {
            return resumeStep(result);
        } catch (IOException e) {
            throw IoContinuation.<RuntimeException>rethrow(e);
        }
    }

    // Throws the checked exception unchanged; the cast is erased.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
