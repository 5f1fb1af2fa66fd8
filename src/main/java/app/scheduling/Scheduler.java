package app.scheduling;

import app.listeners.AdListener2;
import app.transport.EventContext;
import app.transport.EventPayload;

/**
 * DefaultScheduler returns before the event is dispatched, so callers must not expect it to be
 * done.
 */
public interface Scheduler {
    void schedule(EventContext event, EventPayload payload, AdListener2 callback);
}
