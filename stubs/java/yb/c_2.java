package yb;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's analytics send (kind 2, not served): the event is logged. */
public final class c_2 implements Function0 {
    public final f_2 flow;
    public final j_2 event;
    public final int kind;

    public c_2(f_2 flow, j_2 event, int kind) {
        this.flow = flow;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Log.i("RuStore", event.name + " " + event.data);
        return kotlin.Unit.INSTANCE;
    }
}
