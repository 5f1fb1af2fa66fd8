package app.transport;

/**
 * One event to send.
 */
public interface EventPayload {
}
