package w9;

import kotlin.Result;

/**
 * The error a kotlin Result holds, or null for a success.
 */
public final class f_2 {
    public static Throwable a(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
