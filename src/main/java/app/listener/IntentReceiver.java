package app.listener;

import android.content.Intent;

/**
 * Receives the intents of one registered broadcast action.
 */
public interface IntentReceiver {
    void onReceive(Intent intent);
}
