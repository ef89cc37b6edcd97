/*
 * Kotlin zero-argument function bound to a SendMetricsEventJobService; the default body reaches
 * the send use case through service.component, so that component must be obtainable when invoke
 * runs.
 */
package app.metrics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService;

import kotlin.Unit;

/**
 * index picks the body: 0 returns the service's MetricsJobComponent, and any other value runs the
 * service's action and returns kotlin.Unit.INSTANCE.
 */
public final class SendMetricsStartLambda extends Lambda implements Function0 {
    public final int index;
    public final SendMetricsEventJobService service;

    public SendMetricsStartLambda(SendMetricsEventJobService sendMetricsEventJobService, int index) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.index = index;
        this.service = sendMetricsEventJobService;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return MetricsJobComponent.instanceProvider.get(this.service);
            // sendPending runs on the invoking thread and any value it returns is dropped; Unit is
            // returned instead.
            default:
                ((SendMetricsEventsUseCase) ((MetricsJobComponent) this.service.component.getValue()).sendUseCase.getValue()).sendPending();
                return Unit.INSTANCE;
        }
    }
}
