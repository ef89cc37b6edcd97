package j7;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Runs a dispatcher-bound task without waiting and hands its result to onSuccess.
 */
public final class l0_2 {
    public static void a(m0_2 scheduled, Function1 onSuccess) {
        scheduled.dispatcher.dispatch(EmptyCoroutineContext.INSTANCE,
                () -> onSuccess.invoke(scheduled.task.body.invoke()));
    }
}
