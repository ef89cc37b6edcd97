package dispatch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A continuation in front of another (resumeDelegate): a subclass decides in tryResume how a
 * result reaches the delegate.
 */
public abstract class AbstractResumption implements Continuation {
   public final Continuation resumeDelegate;
   public final CoroutineContext context;

   public AbstractResumption(Continuation resumeDelegate, CoroutineContext context) {
      this.resumeDelegate = resumeDelegate;
      this.context = context;
   }

   public abstract void tryResume(Object state);

   @Override
   public CoroutineContext getContext() {
      return context;
   }
}
