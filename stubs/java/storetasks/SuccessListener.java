package storetasks;

/** Stand-in for the RuStore SDK's task success listener (not served). */
public interface SuccessListener {
    void onSuccess(Object result);
}
