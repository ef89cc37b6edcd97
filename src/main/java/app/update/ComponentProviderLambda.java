/*
 * Zero-argument providers for the update module's components; each reads what it needs from the
 * shared ComponentHolder. Index 0 builds a MapperClient and index 1 an UpdateFlow from values held
 * in the holder's kotlin.Lazy fields, so those fields must hold Lazy instances and each is
 * resolved at first use. Index 2 wraps the holder's context in a ProviderClient. Any other index
 * fetches the metrics client from the monitoring component.
 */
package app.update;

import android.content.Context;

import di.ComponentHolder;

import app.metrics.MetricsClient;

import monitoring.MonitoringComponent;

public final class ComponentProviderLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0
{
    public final ComponentHolder module;
    public final int caseIndex;
    
    public ComponentProviderLambda(final ComponentHolder module, final int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.module = module;
    }
    
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            default: {
                final Context context = (Context) this.module.context;
                // This looks up the monitoring component for this context and returns the value of
                // its lazy metricsClient.
                return MonitoringComponent.instanceProvider.get(context).metricsClient.getValue();
            }
            case 2: {
                return new ProviderClient(new ContextProvider((Context) this.module.context, 27));
            }
            case 1: {
                final ComponentHolder module = this.module;
                // The casts fail with ClassCastException if a holder field holds something other
                // than a Lazy of the expected type.
                return new UpdateFlow((MapperClient) ((kotlin.Lazy) module.mapperClient).getValue(), (UpdateDependencies) ((kotlin.Lazy) module.dependencies).getValue(), (ProviderClient) ((kotlin.Lazy) module.providerClient).getValue(), (Context) module.context);
            }
            case 0: {
                final ComponentHolder module = this.module;
                return new MapperClient((AnalyticsEventMapper) ((kotlin.Lazy) module.eventMapper).getValue(), (MetricsClient) ((kotlin.Lazy) module.metricsClient).getValue());
            }
        }
    }
}
