package playcore.review;

import com.google.android.play.core.review.model.ReviewErrorCode;

import java.util.HashMap;

/** Stand-in for Play Core's review error tables (internal): code to message and to constant name. */
public final class ReviewErrors {
    public static final HashMap MESSAGES = new HashMap();
    public static final HashMap CONSTANT_NAMES = new HashMap();

    static {
        MESSAGES.put(ReviewErrorCode.PLAY_STORE_NOT_FOUND, "The Play Store app is either not installed or not the official version.");
        MESSAGES.put(ReviewErrorCode.INVALID_REQUEST, "Call first requestReviewFlow to get the ReviewInfo.");
        MESSAGES.put(ReviewErrorCode.INTERNAL_ERROR, "Retry with an exponential backoff. Consider filing a bug if fails consistently.");
        CONSTANT_NAMES.put(ReviewErrorCode.PLAY_STORE_NOT_FOUND, "PLAY_STORE_NOT_FOUND");
        CONSTANT_NAMES.put(ReviewErrorCode.INVALID_REQUEST, "INVALID_REQUEST");
        CONSTANT_NAMES.put(ReviewErrorCode.INTERNAL_ERROR, "INTERNAL_ERROR");
    }
}
