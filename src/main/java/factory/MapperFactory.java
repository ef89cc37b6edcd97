package factory;

import app.update.UpdateResponseMapper;

/**
 * Makes the mappers the update components use.
 */
public final class MapperFactory {
    public UpdateResponseMapper create() {
        return new UpdateResponseMapper();
    }
}
