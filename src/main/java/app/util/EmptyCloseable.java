/*
 * A shared Closeable whose close does nothing, for callers that need a resource.
 */
package app.util;

import java.io.Closeable;

public final class EmptyCloseable implements Closeable {

    final static public EmptyCloseable INSTANCE = new EmptyCloseable();

    @Override
    public void close() {
        // nothing to release
    }

}
