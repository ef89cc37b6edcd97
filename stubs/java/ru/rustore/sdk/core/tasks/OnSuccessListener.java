package ru.rustore.sdk.core.tasks;

/** Stand-in for the RuStore SDK's task success listener (not served). */
public interface OnSuccessListener {
    void onSuccess(Object result);
}
