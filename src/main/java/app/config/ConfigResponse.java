/*
 * Wraps an encoded result string and turns it into a ServerConfig when first asked.
 */
package app.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import config.AppConfig;

public class ConfigResponse {

    public ServerConfig config = null;
    @SerializedName("result")
    public String result;


    public ConfigResponse(String result) {
        this.result = result;
    }

    public final void loadConfig() {
        // Parsing happens once; if it yields null, config stays null and the next call parses
        // again.
        if (config == null) {
            config = new Gson().fromJson(AppConfig.decode(result), ServerConfig.class);
        }
    }
}
