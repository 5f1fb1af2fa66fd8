package remote;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.ConfigResponse;
import app.network.VpnApi;
import config.AppConfig;

/**
 * Loads the server config (servers, countries, ad settings) and stores it through AppConfig.
 */
public class SettingsRequest {
    final String path = "api/servers";

    String body() {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("version_code", "113");
        return VpnApi.GSON.toJson(body);
    }

    /**
     * Parses the answer; throws on an answer that is not a config response.
     */
    void apply(String answer) {
        ConfigResponse response = VpnApi.GSON.fromJson(answer, ConfigResponse.class);
        response.loadConfig();
        AppConfig.saveConfig(response);
    }
}
