package factory;

/** Marks a type that builds a component for a dependency container. */
public interface ComponentFactory {
}
