/*
 * Contract for handing an event, its payload and a callback to asynchronous dispatch.
 */
package app.scheduling;

import app.listeners.ScheduleCallback;
import app.transport.EventContext;
import app.transport.EventPayload;

public interface Scheduler {
    void schedule(EventContext event, EventPayload payload, ScheduleCallback callback);
}
