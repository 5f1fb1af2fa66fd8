/*
 * Maps one ad-country entry from JSON through Gson; the country name and code keep their initial
 * values when those keys are absent.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class AdCountry implements Comparable {

    @SerializedName("id")
    private int id;

    @SerializedName("city")
    private String city;

    @SerializedName("ad_country_name")
    private String adCountryName = "UAE";

    @SerializedName("ad_country_code")
    private String adCountryCode = "ae";

    public String getAdCountryCode() {
        return adCountryCode;
    }


    @Override
    public int compareTo(Object o) {
        // Any argument that is not an AdCountry throws ClassCastException, and every pair then
        // compares equal, so a stable sort keeps the input order.
        AdCountry other = (AdCountry) o;
        return 0;
    }
}
