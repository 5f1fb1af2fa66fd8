package app.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public abstract class WorkerFactory {
    public static final String TAG = Logger.tagFor("WorkerFactory");

    /**
     * Creates the {@link ListenableWorker} named by {@code workerClassName} through its
     * (Context, WorkerParameters) constructor.
     *
     * @param appContext The application {@link Context}
     * @param workerClassName The fully qualified class name of the {@link ListenableWorker} to
     *                        construct at runtime.
     * @param workerParameters Parameters to setup the internal state of this worker
     * @return An instance of {@link ListenableWorker}, or null if it could not be created
     */
    public final ListenableWorker createWorkerWithDefaultFallback(
            Context appContext,
            String workerClassName,
            WorkerParameters workerParameters) {

        ListenableWorker                  worker = null;
        Class<? extends ListenableWorker> clazz;
        // A missing class, or one not extending ListenableWorker, is logged and leaves clazz null,
        // so null is returned instead of an exception.
        try {
            // Find the Worker class.
            clazz = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable e) {
            Logger.getInstance().error(TAG,
                    "Invalid class: " + workerClassName, e);
            clazz = null;
        }

        if (clazz != null) {
            // Requires a (Context, WorkerParameters) constructor. If it is absent or throws, the
            // error is logged and null is returned.
            try {
                // Create the worker through its (Context, WorkerParameters) constructor.
                worker = clazz.getDeclaredConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, workerParameters);
            } catch (Throwable e) {
                Logger.getInstance().error(TAG,
                        "Could not instantiate " + workerClassName, e);
            }
        }
        // A worker already marked used is rejected, because each run needs a fresh instance.
        if (worker != null && worker.isUsed()) {
            String message = String.format(
                    "WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which "
                            + "has already been invoked. createWorker() must always return a new "
                            + "instance of a ListenableWorker.", getClass().getName(),
                    workerClassName);
            throw new IllegalStateException(message);
        }
        return worker;
    }
}
