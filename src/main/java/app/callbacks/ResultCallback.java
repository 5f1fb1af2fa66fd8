package app.callbacks;

/**
 * Answered once an ad step is over: true when an ad was shown or clicked, false when none was.
 */
public interface ResultCallback {
    void onResult(boolean shown);
}
