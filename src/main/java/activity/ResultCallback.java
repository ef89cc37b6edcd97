package activity;

import androidx.activity.result.ActivityResultCallback;

/** An activity-result callback under the holder's name: the library's onActivityResult calls onResult. */
public interface ResultCallback extends ActivityResultCallback<Object> {
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
