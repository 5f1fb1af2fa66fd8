package app.transport;

/**
 * What an event is sent through: the name of its backend.
 */
public interface EventContext {
    String getBackendName();
}
