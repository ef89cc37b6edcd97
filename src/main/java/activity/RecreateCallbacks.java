/*
 * Tracks lifecycle callbacks for one activity instance, held by reference and by its hash. When
 * that instance is destroyed without ever having started, a later pause asks
 * ActivityRecreator.queueOnStop to stop it, and stopQueued limits this to one success.
 */
package activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activity being recreated so that its old instance still gets stopped
 * (androidx.core ActivityRecreator.LifecycleCheckCallbacks).
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
   /** The token of the activity being recreated, set on the main thread. */
   public Object currentlyRecreatingToken;
   /**
    * Cleared on destroy, so the callbacks stop holding the destroyed instance; activityHashCode
    * keeps what matching still needs.
    */
   private Activity activity;
   private final int activityHashCode;
   /**
    * Set only when the tracked instance starts; once true, no stop is queued.
    */
   private boolean started;
   private boolean destroyed;
   private boolean stopQueued;

   public RecreateCallbacks(Activity activity) {
      this.activity = activity;
      this.activityHashCode = activity.hashCode();
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      if (this.activity == activity) {
         started = true;
      }
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
      // The pause of any activity is checked, and queueOnStop makes the final match on token and
      // hash.
      if (destroyed && !stopQueued && !started && ActivityRecreator.queueOnStop(currentlyRecreatingToken, activityHashCode, activity)) {
         stopQueued = true;
         // The token is cleared once used, so it cannot match a second time.
         currentlyRecreatingToken = null;
      }
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      // Reference comparison, so only the tracked instance sets destroyed.
      if (this.activity == activity) {
         this.activity = null;
         destroyed = true;
      }
   }
}
