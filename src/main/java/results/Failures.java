package results;

import kotlin.ResultKt;

/**
 * A failed kotlin.Result holding the cause.
 */
public final class Failures {
   public static Object failure(Throwable cause) {
      return ResultKt.createFailure(cause);
   }
}
