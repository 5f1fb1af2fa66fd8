package apiclient;

import android.text.TextUtils;

import com.fendano.app.MyApp;
import com.free.foreveryone.vpn.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

/**
 * Base URLs of the API servers, tried in order. They come from the string resource api_base_url,
 * which the preference "com.free.foreveryone.vpn_api_base" overrides; both may list several URLs
 * separated by commas.
 */
public class ApiClientPool {
    private static List<String> urls = new ArrayList<>();

    /**
     * The base URL at index, or null when the pool has no such entry.
     */
    public static synchronized String get(int index) {
        return index >= 0 && index < urls.size() ? urls.get(index) : null;
    }

    public static synchronized void init() {
        String setting = AppConfig.getPreferences().preferences.getString("com.free.foreveryone.vpn_api_base", "");
        if (TextUtils.isEmpty(setting)) {
            setting = MyApp.instance.getString(R.string.api_base_url);
        }
        List<String> list = new ArrayList<>();
        for (String url : setting.split(",")) {
            url = url.trim();
            if (!url.isEmpty()) {
                list.add(url.endsWith("/") ? url : url + "/");
            }
        }
        urls = list;
    }
}
