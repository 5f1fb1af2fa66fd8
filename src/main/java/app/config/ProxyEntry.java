/*
 * Maps one proxy entry with an IP and a status; only the IP has a getter.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class ProxyEntry {
    @SerializedName("ip")
    private String ip;
    @SerializedName("status")
    private String status;

    public String getIp() {
        return ip;
    }
}
