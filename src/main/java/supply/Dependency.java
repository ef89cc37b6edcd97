package supply;

/** A dependency the host provides. */
public interface Dependency {}
