package coroutine.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine that is its own completion: onStart starts the body, and the body's result (a
 * value or a failure) ends in finish.
 */
public abstract class AbstractCoroutine implements Continuation {
   public final CoroutineContext parentContext;
   public final boolean active;
   public volatile boolean completed;
   public volatile Object result;

   public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
      this.parentContext = parentContext;
      this.active = active;
   }

   public abstract void onStart();

   // Records the final state; a second completion is refused.
   public void finish(Object state) {
      synchronized (this) {
         if (completed) {
            throw new IllegalStateException("Already completed");
         }
         result = state;
         completed = true;
      }
   }

   @Override
   public CoroutineContext getContext() {
      return parentContext;
   }

   @Override
   public void resumeWith(Object state) {
      finish(state);
   }
}
