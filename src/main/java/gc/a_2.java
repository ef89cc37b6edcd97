package gc;

import android.content.Context;

import app.metrics.MetricsClient;

import kotlin.Lazy;
import kotlin.LazyKt;

import monitoring.MonitoringComponent;

/**
 * The metrics job's component: its send use case (k), built once per component. o hands out the
 * component of a context.
 */
public final class a_2 {
    public static final Provider o = new Provider();

    public final Lazy k;

    a_2(Context context) {
        k = LazyKt.lazy(() -> new x_2((MetricsClient) MonitoringComponent.instanceProvider.get(context).metricsClient.getValue()));
    }

    public static final class Provider {
        private a_2 component;

        public synchronized a_2 a(Context context) {
            if (component == null) {
                component = new a_2(context);
            }
            return component;
        }
    }
}
