package activity;

import androidx.activity.result.ActivityResultCallback;

/** An activity-result callback whose onResult the library's onActivityResult calls. */
public interface ResultCallback extends ActivityResultCallback<Object> {
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
