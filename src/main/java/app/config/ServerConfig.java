/*
 * Top-level server reply parsed by Gson: server and VIP server lists, proxies, status, ads type,
 * and nested ad and general settings. Each field starts with a non-null default, so keys missing
 * from the reply leave usable values.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {
    @SerializedName("server_list")
    public List<Server> servers = new ArrayList<>();
    @SerializedName("vip_server_list")
    public List<Server> vipServers = new ArrayList<>();
    @SerializedName("proxy_list")
    public List<ProxyEntry> proxies = new ArrayList<>();
    @SerializedName("status")
    public String status = "active";

    @SerializedName("ads_type")
    public String adsType = "google";

    // ad settings
    @SerializedName("a_s_v")
    public AdSettings adSettings = new AdSettings();

    // general settings
    @SerializedName("g_s_v")
    public AppSettings generalSettings = new AppSettings();
}
