/*
 * Opens the URL in AppConfig.directLink with an ACTION_VIEW intent when the update dialog's
 * direct-link button is tapped.
 */
package app.connect;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import config.AppConfig;

public class DirectLinkClickListener implements View.OnClickListener {
    public final UpdateNotifier owner;

    public DirectLinkClickListener(UpdateNotifier owner) {
        this.owner = owner;
    }

        @Override
        public void onClick(View v) {
            try {
                // directLink is read at click time; if no app can handle the intent, the exception
                // is swallowed and nothing opens.
                owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.directLink)));
            } catch (ActivityNotFoundException ignored) {
            }
        }

}
