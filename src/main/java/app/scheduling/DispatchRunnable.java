/*
 * Does the deferred half of scheduling on an executor thread. It resolves the event's named
 * backend from the scheduler's registry, lets that backend prepare the payload, and submits an
 * UploadRunnable carrying the result to the scheduler's uploader. A missing backend, or any
 * exception on the way, is logged as a warning and ends the run.
 */
package app.scheduling;

import java.util.Objects;
import java.util.logging.Logger;

import app.backends.TransportBackend;
import app.listeners.ScheduleCallback;
import app.push.UploadRunnable;
import app.transport.EventContext;
import app.transport.EventPayload;

public final class DispatchRunnable implements Runnable {
    public final DefaultScheduler scheduler;
    public final EventContext event;
    public final ScheduleCallback callback;
    public final EventPayload payload;

    public DispatchRunnable(DefaultScheduler scheduler, EventContext event, ScheduleCallback callback, EventPayload payload) {
        this.scheduler = scheduler;
        this.event = event;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Logger logger = DefaultScheduler.logger;
        try {
            // The backend name comes from the event itself, so each event can be routed to a
            // different registered backend.
            TransportBackend backend = scheduler.backendRegistry.get(event.getBackendName());
            if (backend == null) {
                String format = String.format("Transport backend '%s' is not registered", event.getBackendName());
                logger.warning(format);
                new IllegalArgumentException(format);
                Objects.requireNonNull(callback);
                return;
            }
            EventPayload prepared = backend.prepare(payload);
            // The upload is a second queued step on the uploader, not run on this thread.
            scheduler.uploader.execute(new UploadRunnable(scheduler, event, prepared));
            Objects.requireNonNull(callback);
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is not.
            logger.warning("Error scheduling event " + e.getMessage());
            Objects.requireNonNull(callback);
        }
    }
}
