package functions;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A suspending block with a receiver: invoke(receiver, continuation).
 */
public interface BlockFunction extends Function2<Object, Continuation<Object>, Object> {
}
