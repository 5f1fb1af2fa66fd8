package app.connect;

import com.fendano.app.screen.HmA;

import app.fetch.FetchCallback;

/**
 * Records the connect time on start. Completion and error both go on to selectRandomServer.
 */
public class ConnectionStartCallback implements FetchCallback {
    public final HmA activity;
    public final long startTime;
    public final boolean restart;

    public ConnectionStartCallback(HmA a, long t, boolean r) {
        activity = a;
        startTime = t;
        restart = r;
    }

    @Override
    public void onStart() {
        // startTime is captured when the callback is built, not when onStart fires.
        activity.lastServerFetchTime = startTime;
    }

    @Override
    public void onComplete() {
        activity.selectRandomServer(restart);
    }

    @Override
    public void onError() {
        activity.selectRandomServer(restart);
    }
}
