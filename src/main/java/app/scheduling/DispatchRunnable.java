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

    public DispatchRunnable(DefaultScheduler scheduler2, EventContext event2, ScheduleCallback callback2, EventPayload payload2) {
        this.scheduler = scheduler2;
        this.event = event2;
        this.callback = callback2;
        this.payload = payload2;
    }

    /**
     * Runs on the scheduler's executor; errors are logged, not rethrown.
     */
    @Override
    public final void run() {
        DefaultScheduler scheduler2 = this.scheduler;
        EventContext event2 = this.event;
        ScheduleCallback callback2 = this.callback;
        EventPayload payload2 = this.payload;
        Logger logger = DefaultScheduler.logger;
        try {
            TransportBackend backend = scheduler2.backendRegistry.get(event2.getBackendName());
            // An unregistered backend name drops the event after a warning.
            if (backend == null) {
                String format = String.format("Transport backend '%s' is not registered", new Object[]{event2.getBackendName()});
                logger.warning(format);
                new IllegalArgumentException(format);
                Objects.requireNonNull(callback2);
                return;
            }
            EventPayload prepared = backend.prepare(payload2);
            // Only the backend-prepared payload is handed to the uploader.
            scheduler2.uploader.execute(new UploadRunnable(scheduler2, event2, prepared));
            Objects.requireNonNull(callback2);
        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            // callback must be non-null; a null one makes run throw from here.
            Objects.requireNonNull(callback2);
        }
    }
}
