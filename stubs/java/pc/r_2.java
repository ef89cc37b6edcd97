package pc;

import kotlin.jvm.functions.Function0;

import ru.rustore.sdk.review.model.ReviewInfo;

/** Stand-in for the RuStore SDK's review flow launch (kinds 0, 2; not served): the store is not available here. */
public final class r_2 implements Function0 {
    public final v4.l_2 client;
    public final ReviewInfo info;
    public final int kind;

    public r_2(v4.l_2 client, ReviewInfo info, int kind) {
        this.client = client;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw nc.a_2.unavailable();
    }
}
