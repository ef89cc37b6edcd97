package app.update;

import factory.MapperFactory;

import helpers.UpdateTypeNames;

import tools.UpdateClock;

/**
 * Only the mapper factory is kept. The type names and the clock are accepted but not stored.
 */
public final class UpdateDependencies {
    public final MapperFactory mapperFactory;
    
    public UpdateDependencies(final MapperFactory mapperFactory, final UpdateTypeNames typeNames, final UpdateClock clock) {
        this.mapperFactory = mapperFactory;
    }
}
