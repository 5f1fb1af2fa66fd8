/*
 * Holds the ad-country list and writes it to app preferences as JSON.
 */
package app.config;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import config.AppConfig;

public class AdCountryList {
    public List<AdCountry> countries;

    public AdCountryList() {
        countries = new ArrayList<>();
    }

    public void saveAdCountries(List<AdCountry> list) {
        // Empty input changes neither the list nor the stored copy; otherwise the caller's list
        // object itself is kept and then serialized.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        countries = list;
        AppConfig.getPreferences().putString("_madcl_1.1.3", new Gson().toJson(this));
    }

}
