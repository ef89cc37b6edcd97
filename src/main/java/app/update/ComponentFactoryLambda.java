/*
 * A zero-argument factory whose caseIndex picks the product. Any index other than 0 builds an
 * UpdateDependencies from a new MapperFactory, UpdateTypeNames and UpdateClock.
 */
package app.update;

import factory.MapperFactory;

import helpers.UpdateTypeNames;

import tools.UpdateClock;

/**
 * Zero-argument factory. INSTANCE (index 0) makes a new AnalyticsEventMapper on each call.
 */
public final class ComponentFactoryLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0
{
    public static final ComponentFactoryLambda INSTANCE;
    public final int caseIndex;
    
    static {
        INSTANCE = new ComponentFactoryLambda(0, 0);
    }
    
    public ComponentFactoryLambda(final int arity, final int caseIndex) {
        super(arity);
        this.caseIndex = caseIndex;
    }
    
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            default: {
                // Every call creates new objects. A caller that needs one shared instance must
                // cache the result, as the holder's kotlin.Lazy fields do.
                return new UpdateDependencies(new MapperFactory(), new UpdateTypeNames(), new UpdateClock());
            }
            case 0: {
                return new AnalyticsEventMapper();
            }
        }
    }
}
