package app.work;

/**
 * Runs the upload step of a scheduled event.
 */
public interface TaskRunner {
    void execute(Runnable task);
}
