package app.transport;

/**
 * Sends events; its class name names the scheduler's logger.
 */
public interface Transport {
}
