package storeupdate;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/** Stand-in for the RuStore SDK's analytics send (not served): the event is logged. */
public final class SendAnalyticsEvent implements Function0 {
    public final LoggingUpdateFlow flow;
    public final UpdateEvent event;
    public final int kind;

    public SendAnalyticsEvent(LoggingUpdateFlow flow, UpdateEvent event, int kind) {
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
