package components;

import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;

import java.util.Set;

/** A container of declared dependencies, looked up by class or by qualified key. */
public interface DependencyContainer {
    Object getInstance(Class cls);

    Provider getProvider(Qualified key);

    Object getByKey(Qualified key);

    Set getSet(Qualified key);

    Provider getSetProvider(Qualified key);

    Provider getProviderForClass(Class cls);
}
