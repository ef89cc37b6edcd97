package playcore;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play Core's flow result receiver (internal): kind 0 (update) completes the task with
 * the result code, kind 1 (review) with no value.
 */
public final class FlowResultReceiver extends ResultReceiver {
    private final TaskCompletionSource source;
    private final int kind;

    public FlowResultReceiver(Handler handler, TaskCompletionSource source, int kind) {
        super(handler);
        this.source = source;
        this.kind = kind;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.trySetResult(kind == 0 ? resultCode : null);
    }
}
