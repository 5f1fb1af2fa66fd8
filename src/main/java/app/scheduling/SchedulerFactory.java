/*
 * Supplies DefaultScheduler instances for dependency injection, holding one javax.inject Provider
 * per constructor argument and resolving them only when get is called. Because the class
 * implements the raw Provider type, get returns Object and callers must cast the result to
 * Scheduler or DefaultScheduler.
 */
package app.scheduling;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import app.backends.BackendRegistry;
import app.guard.AccessGuard;
import app.persistence.EventStore;
import app.work.TaskRunner;

public final class SchedulerFactory implements Provider {
    public final Provider<Executor> executorProvider;
    public final Provider<BackendRegistry> backendRegistryProvider;
    public final Provider<EventStore> storeProvider;
    public final Provider<AccessGuard> guardProvider;
    public final Provider<TaskRunner> uploaderProvider;

    public SchedulerFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> backendRegistryProvider, Provider<EventStore> storeProvider, Provider<AccessGuard> guardProvider, Provider<TaskRunner> uploaderProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
        this.uploaderProvider = uploaderProvider;
    }

    /**
     * Builds a new scheduler on every call and asks each provider once; nothing is cached.
     * uploaderProvider supplies the TaskRunner used as uploader.
     */
    @Override
    public Object get() {
        // Each provider's get result is passed straight through, so whether two schedulers share
        // an executor or registry depends on the providers.
        return new DefaultScheduler(this.executorProvider.get(), this.backendRegistryProvider.get(), this.storeProvider.get(), this.guardProvider.get(), this.uploaderProvider.get());
    }
}
