/*
 * Holds the banner list and writes it to app preferences as JSON.
 */
package app.config;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import config.AppConfig;

public class BannerConfigs {
    public List<Object> banners;

    public BannerConfigs() {
        banners = new ArrayList<>();
    }

    public void saveBanners(List<Object> list) {
        // Empty input is ignored; otherwise the caller's own list is kept, and the whole object is
        // serialized under a fixed key.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        banners = list;
        AppConfig.getPreferences().putString("_mbcl_1.1.3", new Gson().toJson(this));
    }
}
