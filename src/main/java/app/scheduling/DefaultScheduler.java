/*
 * Accepts events for sending and moves the work off the caller's thread: schedule wraps the event,
 * payload and callback in a DispatchRunnable and hands it to the injected executor. That runnable
 * later reads this scheduler's final fields to find a backend and reach the uploader.
 */
package app.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.backends.BackendRegistry;
import app.guard.AccessGuard;
import app.listeners.ScheduleCallback;
import app.persistence.EventStore;
import app.transport.EventContext;
import app.transport.EventPayload;
import app.transport.Transport;
import app.work.TaskRunner;

public class DefaultScheduler implements Scheduler {
    /**
     * Shared with DispatchRunnable, and registered under Transport's class name rather than this
     * class's.
     */
    public static final Logger logger = Logger.getLogger(Transport.class.getName());
    public final Executor executor;

    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final AccessGuard guard;
    public final TaskRunner uploader;

    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, EventStore eventStore, AccessGuard guard, TaskRunner uploader) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.guard = guard;
        this.uploader = uploader;


    }

    @Override
    public void schedule(EventContext event, EventPayload payload, ScheduleCallback callback) {
        // Returns at once; backend lookup, payload preparation and any logging happen later on an
        // executor thread.
        executor.execute(new DispatchRunnable(this, event, callback, payload));
    }


}
