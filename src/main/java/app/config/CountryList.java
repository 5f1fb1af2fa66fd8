/*
 * Holds the server-country list and writes it to app preferences as JSON.
 */
package app.config;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import config.AppConfig;

public class CountryList {
    public List<ServerCountry> countries;

    public CountryList() {
        countries = new ArrayList<>();
    }

    public void saveCountries(List<ServerCountry> list) {
        // Empty input is ignored; otherwise the caller's list object replaces the field before the
        // whole object is serialized.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        countries = list;
        AppConfig.getPreferences().putString("_mcl_1.1.3", new Gson().toJson(this));
    }
}
