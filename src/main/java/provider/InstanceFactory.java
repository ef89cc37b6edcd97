package provider;

import javax.inject.Provider;

/** A factory of instances, asked with get(). */
public interface InstanceFactory extends Provider<Object> {
}
