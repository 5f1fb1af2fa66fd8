// Stand-in for Google Play services' TaskCompletionSource: completes its Task once and calls the Task's listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final SourceTask task = new SourceTask();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }

    private class SourceTask extends Task<TResult> {
        private boolean complete;
        private TResult result;
        private Exception exception;
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            synchronized (this) {
                if (!complete) {
                    listeners.add(listener);
                    return this;
                }
            }
            post(listener);
            return this;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // The real Task.getResult() wraps a failure in RuntimeExecutionException, a
                // RuntimeException subclass, while this stub throws a plain RuntimeException, so a
                // catch for RuntimeExecutionException does not see it here.
                throw new RuntimeException(exception);
            }
            return result;
        }

        void finish(TResult value, Exception error) {
            List<OnCompleteListener<TResult>> waiting;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                result = value;
                exception = error;
                waiting = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnCompleteListener<TResult> listener : waiting) {
                post(listener);
            }
        }

        private void post(final OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(SourceTask.this);
                }
            });
        }
    }
}
