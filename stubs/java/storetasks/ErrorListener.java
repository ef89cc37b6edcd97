package storetasks;

/** Stand-in for the RuStore SDK's task error listener (not served). */
public interface ErrorListener {
    void onError(Throwable error);
}
