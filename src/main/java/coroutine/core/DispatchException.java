/*
 * Wraps an error thrown by a coroutine dispatcher in a message that names the dispatcher and
 * context. The cause is kept in a field and returned by getCause.
 */
package coroutine.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchException extends Exception {
   public final Throwable cause;
   public final Throwable getCause() {
      return this.cause;
   }

   public DispatchException(Throwable cause, CoroutineDispatcher dispatcher, CoroutineContext context) {
      super(String.valueOf("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context), cause);
      this.cause = cause;
   }
}
