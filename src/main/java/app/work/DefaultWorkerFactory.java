package app.work;

/**
 * A concrete WorkerFactory that adds nothing, so the inherited reflective worker creation applies.
 */
public class DefaultWorkerFactory extends WorkerFactory {
}
