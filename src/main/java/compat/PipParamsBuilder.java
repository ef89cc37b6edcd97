/*
 * Hands out picture-in-picture params builders; prepare does nothing.
 */
package compat;

import android.app.PictureInPictureParams;

/**
 * Picture-in-picture params; both need API 26.
 */
public final class PipParamsBuilder {
    public static void prepare() {
    }

    /**
     * A fresh builder each call, so no settings carry over between callers.
     */
    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
