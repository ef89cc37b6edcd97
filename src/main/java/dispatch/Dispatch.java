package dispatch;

import kotlin.coroutines.Continuation;

/**
 * Resumes a continuation with a result; an intercepted continuation hands it to its dispatcher.
 */
public final class Dispatch {
   public static void dispatch(Continuation continuation, Object result) {
      continuation.resumeWith(result);
   }
}
