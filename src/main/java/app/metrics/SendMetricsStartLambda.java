package app.metrics;

import gc.x_2;

import la.j_2;

import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService;

import w9.i;

/**
 * index picks the body: 0 returns gc.a_2.o.a for the service, and any other value runs the
 * service's action and returns kotlin.Unit.INSTANCE.
 */
public final class SendMetricsStartLambda extends j_2 implements ka.a_2 {
    public final int index;
    public final SendMetricsEventJobService service;

    public SendMetricsStartLambda(SendMetricsEventJobService sendMetricsEventJobService, int index) {
        this.index = index;
        this.service = sendMetricsEventJobService;
        super(0);
    }

    @Override // ka.a_2
    public final Object b() {
        switch (this.index) {
            case 0:
                return gc.a_2.o.a(this.service);
            default:
                ((x_2) ((gc.a_2) this.service.i_2.a()).k.a()).a();
                return i.a;
        }
    }
}
