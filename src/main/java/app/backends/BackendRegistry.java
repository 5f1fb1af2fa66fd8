package app.backends;

/**
 * Finds the transport backend registered under a name, or null when none is.
 */
public interface BackendRegistry {
    TransportBackend get(String name);
}
