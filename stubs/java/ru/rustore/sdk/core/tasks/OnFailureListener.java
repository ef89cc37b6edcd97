package ru.rustore.sdk.core.tasks;

/** Stand-in for the RuStore SDK's task error listener (not served). */
public interface OnFailureListener {
    void onError(Throwable error);
}
