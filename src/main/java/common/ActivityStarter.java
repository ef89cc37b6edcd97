package common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import app.review.IndexedEmitter;

/**
 * Starts the store's update screen; the screen reports its result code through the receiver it is
 * given, and that code completes the task.
 */
public final class ActivityStarter {
    public static void start(Context context, Intent intent, final IndexedEmitter emitter) {
        intent.putExtra("RESULT_RECEIVER", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                emitter.emitter.onSuccess(resultCode);
            }
        });
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
