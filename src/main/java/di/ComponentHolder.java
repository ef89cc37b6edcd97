/*
 * Holds the context it is built with and six components as Kotlin Lazy values, each built by its
 * lambda the first time its value is read.
 */
package di;

import android.content.Context;

import app.update.ComponentFactoryLambda;
import app.update.ComponentProviderLambda;

import kotlin.LazyKt;

/**
 * The update SDK's components, each built once on first use.
 */
public final class ComponentHolder {
    public final Object context;
    public final Object eventMapper = LazyKt.lazy(ComponentFactoryLambda.INSTANCE);
    public final Object dependencies = LazyKt.lazy(new ComponentFactoryLambda(0, 1));
    /**
     * These four lambdas receive this holder before the constructor has set context, but lazy
     * delays each one's run until its first read.
     */
    public final Object metricsClient = LazyKt.lazy(new ComponentProviderLambda(this, 3));
    public final Object mapperClient = LazyKt.lazy(new ComponentProviderLambda(this, 0));
    public final Object providerClient = LazyKt.lazy(new ComponentProviderLambda(this, 2));
    public final Object updateFlow = LazyKt.lazy(new ComponentProviderLambda(this, 1));

    public ComponentHolder(Context context) {
        this.context = context;
    }
}
