package com.google.mlkit.common;

/* Stand-in for ML Kit subject segmentation (not served): the on-device segmenter is unavailable here. */
/** A segmentation failure. */
public class MlKitException extends Exception {
    public MlKitException(String message) {
        super(message);
    }
}
