package app.update;

import app.media.pipeline.ContextAction;

/**
 * Holds the context action that this client supplies.
 */
public final class ProviderClient
{
    public final ContextAction provider;
    
    public ProviderClient(final ContextAction provider) {
        this.provider = provider;
    }
}
