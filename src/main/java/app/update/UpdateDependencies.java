package app.update;

import factory.MapperFactory;

import helpers.UpdateTypeNames;

import tools.UpdateClock;

/**
 * Only the mapper factory is kept. The helper and the tool are accepted but not stored.
 */
public final class UpdateDependencies {
    public final MapperFactory mapperFactory;
    
    public UpdateDependencies(final MapperFactory mapperFactory, final UpdateTypeNames updateHelper, final UpdateClock updateTool) {
        this.mapperFactory = mapperFactory;
    }
}
