package util;

import functions.BlockFunction;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Coroutine creation and interception over kotlin's intrinsics.
 */
public final class CoroutineUtils {
   public static Continuation intercept(Continuation continuation) {
      return IntrinsicsKt.intercepted(continuation);
   }

   // A not yet started coroutine running block with the receiver, ending in completion.
   public static Continuation createCoroutine(BlockFunction block, Object receiver, Continuation completion) {
      return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
   }
}
