package app.metrics;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import monitoring.MonitoringComponent;

/**
 * The metrics job's component: its send use case, built once per component. instanceProvider
 * hands out the component of a context.
 */
public final class MetricsJobComponent {
    public static final Provider instanceProvider = new Provider();

    public final Lazy sendUseCase;

    MetricsJobComponent(Context context) {
        sendUseCase = LazyKt.lazy(() -> new SendMetricsEventsUseCase((MetricsClient) MonitoringComponent.instanceProvider.get(context).metricsClient.getValue()));
    }

    public static final class Provider {
        private MetricsJobComponent component;

        public synchronized MetricsJobComponent get(Context context) {
            if (component == null) {
                component = new MetricsJobComponent(context);
            }
            return component;
        }
    }
}
