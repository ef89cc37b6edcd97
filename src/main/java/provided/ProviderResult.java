package provided;

/** A value a provider gives. */
public interface ProviderResult {}
