/*
 * Lets a continuation be resumed once, using an atomic decision that records whether the coroutine
 * suspended before the result arrived.
 */
package coroutine.core;

import util.CoroutineUtils;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import dispatch.AbstractResumption;
import dispatch.Dispatch;

public final class SafeResumption extends AbstractResumption {
   /**
    * A field updater over _decision$volatile, so the decision can be compare-and-set without a
    * separate atomic object for each instance.
    */
   public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(SafeResumption.class, "_decision$volatile");
   private volatile int _decision$volatile;
   @Override
   public final void resumeWith(Object state) {
      tryResume(state);
   }

   public SafeResumption(Continuation delegate, CoroutineContext context) {
      super(delegate, context);
   }

   // Decision 0: not yet decided, 1: suspended (resume by dispatching), 2: resumed without suspending
   @Override
   public final void tryResume(Object state) {
      int decision;
      do {
         decision = decisionUpdater.get(this);
         // Once the decision is set, 1 means the coroutine suspended, so the result is dispatched
         // to the intercepted delegate. 2 means a resume already happened, so a second resume
         // throws.
         if(decision != 0) {
            if(decision == 1) {
               Dispatch.dispatch(CoroutineUtils.intercept(this.resumeDelegate), Results.success(state));
               return;
            }

            throw new IllegalStateException("Already resumed");
         }
      } while(!decisionUpdater.compareAndSet(this, 0, 2));

   }
}
