/*
 * Wraps a server fetch for the HmA screen, and passes the restart flag given at construction
 * unchanged to selectRandomServer.
 */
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

    public ConnectionStartCallback(HmA activity, long startTime, boolean restart) {
        this.activity = activity;
        this.startTime = startTime;
        this.restart = restart;
    }

    @Override
    public void onStart() {
        // The stored time is the one given to the constructor, not the time at which onStart runs.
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
