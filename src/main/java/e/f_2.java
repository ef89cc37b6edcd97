package e;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/** A registered result callback with the contract that parses its results. */
public final class f_2 {
    public final ActivityResultCallback a;
    public final ActivityResultContract b;

    public f_2(ActivityResultCallback callback, ActivityResultContract contract) {
        this.a = callback;
        this.b = contract;
    }
}
