package monitoring;

import android.content.Context;

import app.errors.SdkError;
import app.metrics.MetricsClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;

import java.util.WeakHashMap;

/**
 * The store's metrics component for a context. Its client reaches the RuStore metrics backend,
 * which this host does not have: every send answers a failed result (not available).
 */
public final class MonitoringComponent {
    public static final Provider instanceProvider = new Provider();

    public final Lazy metricsClient;

    MonitoringComponent(Context context) {
        String packageName = context.getPackageName();
        metricsClient = LazyKt.lazy(() -> (MetricsClient) event ->
                ResultKt.createFailure(new SdkError("RuStore metrics not available for " + packageName + ": " + event.eventName)));
    }

    /** One component per application context. */
    public static final class Provider {
        private final WeakHashMap<Context, MonitoringComponent> components = new WeakHashMap<>();

        public synchronized MonitoringComponent get(Context context) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            MonitoringComponent component = components.get(app);
            if (component == null) {
                component = new MonitoringComponent(app);
                components.put(app, component);
            }
            return component;
        }
    }
}
