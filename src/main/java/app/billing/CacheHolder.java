/*
 * Wraps one cache value so a set of holders can be read as a group.
 */
package app.billing;

import cache.CacheValue;

public final class CacheHolder {

    public final CacheValue value;

    public CacheHolder(CacheValue value) {
        this.value = value;
    }
}
