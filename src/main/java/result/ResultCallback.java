package result;

/** Receives the output of a launched activity. */
public interface ResultCallback {
    void onActivityResult(Object output);
}
