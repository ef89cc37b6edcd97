/*
 * Starts a coroutine built from a block function by dispatching its intercepted continuation with
 * Unit when onStart runs. The constructor builds that continuation with this object passed twice,
 * so it exists before onStart can be called.
 */
package coroutine.core;

import util.CoroutineUtils;

import results.Failures;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;

import functions.BlockFunction;

import dispatch.Dispatch;

public final class BlockingCoroutine extends AbstractCoroutine {
   public final Continuation coroutine;
   @Override
   public final void onStart() {
      try {
         try {
            Dispatch.dispatch(CoroutineUtils.intercept(this.coroutine), Unit.INSTANCE);
         } catch (Throwable dispatchFailure) {
            Throwable cause = dispatchFailure;
            // A DispatchException is unwrapped, so both the coroutine's failure result and the
            // thrown error carry the dispatcher's original error and not the wrapper.
            if (dispatchFailure instanceof DispatchException) {
               cause = ((DispatchException)dispatchFailure).cause;
            }

            this.finish(Failures.failure(cause));
            throw cause;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Casting to T is erased at run time, so any Throwable, including checked ones, is thrown
    * without a throws clause. The RuntimeException return type only lets callers write throw
    * rethrow(...).
    */
   private static final <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
      throw (T) exception;
   }

   public BlockingCoroutine(CoroutineContext parentContext, BlockFunction block) {
      super(parentContext, false);
      this.coroutine = CoroutineUtils.createCoroutine(block, this, this);
   }
}
