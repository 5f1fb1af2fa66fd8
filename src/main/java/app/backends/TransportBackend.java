package app.backends;

import app.transport.EventPayload;

/**
 * A destination for events. prepare turns an event into the form this backend uploads.
 */
public interface TransportBackend {
    EventPayload prepare(EventPayload payload);
}
