/*
 * Creates threads named with one of two prefixes plus a shared counter.
 */
package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount;
    public final boolean useWmPrefix;

    public NamedThreadFactory(final androidx.work.Configuration config,
            final boolean useWmPrefix) {

        this.useWmPrefix = useWmPrefix;
        this.threadCount = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(final Runnable r) {
        // incrementAndGet starts from 0, so the first thread is "WM.task-1" or "androidx.work-1",
        // and concurrent calls get distinct numbers.
        return new Thread(r, new StringBuilder(this.useWmPrefix ? "WM.task-" : "androidx.work-")
                .append(this.threadCount.incrementAndGet()).toString());
    }
}
