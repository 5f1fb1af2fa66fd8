package app.fetch;

/**
 * Progress of one background load: onStart before it runs, then onComplete or onError.
 */
public interface FetchCallback {
    void onStart();

    void onComplete();

    void onError();
}
