package app.adsdk;

import android.content.Context;

import org.json.JSONException;

/**
 * Options the ad SDK is configured with: the app id and any further keys in data.
 */
public class AppOptions {
    public JsonObjectWrapper data = new JsonObjectWrapper();
    public String appId = "";

    public void setAppId(String appId) {
        this.appId = appId;
        try {
            data.putString("app_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The options hold nothing that depends on the context.
     */
    public void prepare(Context context) {
    }
}
