/*
 * Holds the ContextProvider that ComponentProviderLambda builds for the update module.
 */
package app.update;

public final class ProviderClient
{
    public final ContextProvider provider;
    
    public ProviderClient(final ContextProvider provider) {
        this.provider = provider;
    }
}
