/*
 * Looks up, once when the class loads, reflective handles on ActivityThread and on hidden Activity
 * fields, each left null when its lookup fails. queueOnStop then uses them to post a stop of one
 * activity instance to the front of the main looper's queue, but only when that instance's token
 * and hash still match the ones given. The stop call takes three parameters where that method
 * exists, otherwise two.
 */
package activity;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection handles for relaunching an activity through its ActivityThread before API 28
 * (androidx.core ActivityRecreator). Each is null where the platform lacks it.
 */
public final class ActivityRecreator {
   /** The main thread's handler. */
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Static initializers run in declaration order, and findMethod reads this field, so it must
    * stay above the Method fields; null when the class cannot be loaded.
    */
   public static final Class<?> activityThreadClass = findClass("android.app.ActivityThread");
   /** Activity.mMainThread: the activity's ActivityThread. */
   public static final Field mainThreadField = findField("mMainThread");
   /** Activity.mToken. */
   public static final Field tokenField = findField("mToken");
   /** ActivityThread.performStopActivity(IBinder, boolean, String). */
   public static final Method performStopActivity3ParamsMethod = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
   /** ActivityThread.performStopActivity(IBinder, boolean). */
   public static final Method performStopActivity2ParamsMethod = findMethod("performStopActivity", IBinder.class, boolean.class);
   /** ActivityThread.requestRelaunchActivity, called on API 26 and 27. */
   public static final Method requestRelaunchActivityMethod = findMethod("requestRelaunchActivity", IBinder.class, java.util.List.class, java.util.List.class, int.class, boolean.class, android.content.res.Configuration.class, android.content.res.Configuration.class, boolean.class, boolean.class);

   /**
    * Holds only static members, so it is never instantiated.
    */
   private ActivityRecreator() {
   }

   /**
    * Catches Throwable, not just ClassNotFoundException, so linkage errors also give null.
    */
   private static Class<?> findClass(String name) {
      try {
         return Class.forName(name);
      } catch (Throwable t) {
         return null;
      }
   }

   /**
    * getDeclaredField looks only at Activity itself, not its superclasses; the field is made
    * accessible here, and any failure gives null.
    */
   private static Field findField(String name) {
      try {
         Field field = Activity.class.getDeclaredField(name);
         field.setAccessible(true);
         return field;
      } catch (Throwable t) {
         return null;
      }
   }

   /**
    * Needs the exact parameter types; without the ActivityThread class, or on any lookup failure,
    * the result is null.
    */
   private static Method findMethod(String name, Class<?>... parameterTypes) {
      if (activityThreadClass == null) {
         return null;
      }
      try {
         Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
         method.setAccessible(true);
         return method;
      } catch (Throwable t) {
         return null;
      }
   }

   /** Queues the stop of the old activity instance when it is the one being recreated. */
   static boolean queueOnStop(Object token, int hashCode, Activity activity) {
      // A null field handle or a failed reflective read lands in the catch and gives false.
      try {
         Object currentToken = tokenField.get(activity);
         // The token is compared by identity, and the hash is the one recorded earlier, so a newer
         // instance with a different hash is left alone.
         if (currentToken != token || activity.hashCode() != hashCode) {
            return false;
         }
         Object activityThread = mainThreadField.get(activity);
         // Runs ahead of messages already queued on the main thread; a failure inside the posted
         // call is swallowed.
         mainHandler.postAtFrontOfQueue(() -> {
            try {
               if (performStopActivity3ParamsMethod != null) {
                  performStopActivity3ParamsMethod.invoke(activityThread, currentToken, false, "AppCompat recreation");
               } else {
                  performStopActivity2ParamsMethod.invoke(activityThread, currentToken, false);
               }
            } catch (Throwable ignored) {
            }
         });
         // True means only that the stop was posted, not that it ran.
         return true;
      } catch (Throwable t) {
         return false;
      }
   }
}
