package androidx.fragment.app;

import kotlin.NoWhenBranchMatchedException;

/** Thrown where no branch of a when matched. */
public class w_2 extends NoWhenBranchMatchedException {
    public w_2() {
    }

    public w_2(String message) {
        super(message);
    }
}
