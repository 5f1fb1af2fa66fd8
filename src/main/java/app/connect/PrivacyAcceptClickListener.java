/*
 * Accepting the privacy screen sets debug on the stored feature flags, saves them back as Gson
 * JSON under a fixed preferences key, then replaces the whole task with HmA.
 */
package app.connect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.config.FeatureFlags;
import config.AppConfig;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.Privacy;
import com.google.gson.Gson;

public class PrivacyAcceptClickListener implements View.OnClickListener {
    public final Privacy screen;

    public PrivacyAcceptClickListener(Privacy screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        FeatureFlags flags = AppConfig.getFeatureFlags();
        flags.debug = true;
        AppConfig.getPreferences().putString("_mas_1.1.3", new Gson().toJson(flags));

        Activity activity = this.screen;
        activity.finish();
        Intent intent = new Intent(activity, HmA.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so HmA becomes its
        // root and Back does not return to the privacy screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
