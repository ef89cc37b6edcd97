package results;

import kotlin.Result;

/**
 * The error a kotlin Result holds, or null for a success.
 */
public final class ResultErrors {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
