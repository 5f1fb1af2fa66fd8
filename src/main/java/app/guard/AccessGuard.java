package app.guard;

/**
 * Guards the scheduler's access to its event store.
 */
public interface AccessGuard {
}
