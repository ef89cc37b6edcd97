package da;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * A suspend function's continuation (kotlin ContinuationImpl) whose resume step l may throw
 * IOException; a throw fails the waiting continuation, as any other failure does.
 */
public abstract class c_2 extends ContinuationImpl {
    public c_2(Continuation completion) {
        super(completion);
    }

    public abstract Object l(Object result) throws IOException;

    @Override
    protected final Object invokeSuspend(Object result) {
        try {
            return l(result);
        } catch (IOException e) {
            throw c_2.<RuntimeException>rethrow(e);
        }
    }

    // Throws the checked exception unchanged; the cast is erased.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
