/*
 * Maps a server-country entry from JSON and derives an id string and the path of a bundled flag
 * image from it.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class ServerCountry implements Comparable {
    @SerializedName("city")
    private String city;
    @SerializedName("id")
    private int id;
    @SerializedName("country_name")
    private String countryName = "Best Choice";
    @SerializedName("country_code")
    private String countryCode = "us";
    @SerializedName("signal")
    private int signal = 100;

    public ServerCountry(int id, String country) {
        this.id = id;
        countryName = country;
    }

    public String getCity() {
        return city;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getServerId() {
        return String.valueOf(id);
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a ServerCountry throws ClassCastException, and every pair then
        // compares equal.
        ServerCountry other = (ServerCountry) o;
        return 0;
    }

    public String getFlagUrl() {
        // Example: the code "US" yields the asset path ending in flags/us_flag.png. A null code
        // throws NullPointerException.
        StringBuilder url = new StringBuilder("file:///android_asset/flags/");
        url.append(countryCode.toLowerCase());
        url.append("_flag.png");
        return url.toString();
    }

}
