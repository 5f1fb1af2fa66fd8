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

/**
 * Logs under the Transport class name, so messages land in that logger.
 */
public class DefaultScheduler implements Scheduler {
    public static final Logger logger = Logger.getLogger(Transport.class.getName());
    public final Executor executor;

    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final AccessGuard guard;
    public final TaskRunner uploader;

    public DefaultScheduler(Executor executor2, BackendRegistry backendRegistry2, EventStore eventStore2, AccessGuard guard2, TaskRunner uploader2) {
        this.executor = executor2;
        this.backendRegistry = backendRegistry2;
        this.eventStore = eventStore2;
        this.guard = guard2;
        this.uploader = uploader2;


    }

    /**
     * Returns at once; lookup, preparation and upload handoff happen on the executor.
     */
    @Override
    public void schedule(EventContext event, EventPayload payload, ScheduleCallback callback) {
        executor.execute(new DispatchRunnable(this, event, callback, payload));
    }


}
