package app.metrics;

import gc.x_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService;

import kotlin.Unit;

/**
 * index picks the body: 0 returns gc.a_2.o.a for the service, and any other value runs the
 * service's action and returns kotlin.Unit.INSTANCE.
 */
public final class SendMetricsStartLambda extends Lambda implements Function0 {
    public final int index;
    public final SendMetricsEventJobService service;

    public SendMetricsStartLambda(SendMetricsEventJobService sendMetricsEventJobService, int index) {
        super(0);
        this.index = index;
        this.service = sendMetricsEventJobService;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return gc.a_2.o.a(this.service);
            default:
                ((x_2) ((gc.a_2) this.service.i_2.getValue()).k.getValue()).a();
                return Unit.INSTANCE;
        }
    }
}
