package coroutine.core;

/**
 * A successful kotlin.Result is the value itself.
 */
public final class Results {
   public static Object success(Object value) {
      return value;
   }
}
