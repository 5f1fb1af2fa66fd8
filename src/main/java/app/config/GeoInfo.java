/*
 * Maps a location lookup reply from JSON, including a nested connection record, and gives
 * null-tolerant access to the ISP and IP.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Country, ip and connection info; the country name might be empty.
 */
public class GeoInfo {
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName = "";

    @SerializedName("connection")
    private Connection connection;
    @SerializedName("city")
    private String city;
    @SerializedName("ip")
    private String ip;

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIsp() {
        // Returns "" when there is no connection record, but null when the record exists without
        // an isp value.
        String isp = "";
        try {
            if (connection != null)
                isp = connection.isp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isp;
    }

    public String getIp() {
        return ip;
    }

    public boolean isIpEmpty() {
        // True for both a null IP and a zero-length one.
        return TextUtils.isEmpty(ip);
    }

    public class Connection {
        @SerializedName("asn")
        private String asn;
        @SerializedName("isp")
        private String isp;
    }

}
