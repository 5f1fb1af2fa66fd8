package app.push;

import app.scheduling.DefaultScheduler;
import app.transport.EventContext;
import app.transport.EventPayload;

/**
 * The upload step of one prepared event, run by the scheduler's TaskRunner.
 */
public class UploadRunnable implements Runnable {
    public final DefaultScheduler scheduler;
    public final EventContext event;
    public final EventPayload payload;

    public UploadRunnable(DefaultScheduler scheduler, EventContext event, EventPayload payload) {
        this.scheduler = scheduler;
        this.event = event;
        this.payload = payload;
    }

    /**
     * The event store has no members to keep the event in, so the step only logs it.
     */
    @Override
    public void run() {
        DefaultScheduler.logger.fine("Event prepared for " + event.getBackendName());
    }
}
