/*
 * Wraps an encoded result string and decodes it into AppSettings.
 */
package app.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import config.AppConfig;

public class SettingsResponse {

    @SerializedName("result")
    private String result;

    public SettingsResponse(String result) {
        this.result = result;
    }

    public AppSettings parseSettings() {
        // Decodes and parses anew on every call, so each call returns a separate object.
        return new Gson().fromJson(AppConfig.decode(result), AppSettings.class);
    }
}
