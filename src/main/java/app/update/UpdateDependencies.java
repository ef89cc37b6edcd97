package app.update;

import factory.MapperFactory;

import helpers.UpdateHelper;

import tools.UpdateTool;

/**
 * Only the mapper factory is kept. The helper and the tool are accepted but not stored.
 */
public final class UpdateDependencies {
    public final MapperFactory mapperFactory;
    
    public UpdateDependencies(final MapperFactory mapperFactory, final UpdateHelper updateHelper, final UpdateTool updateTool) {
        this.mapperFactory = mapperFactory;
    }
}
