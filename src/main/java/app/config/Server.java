/*
 * Holds one server entry as Gson reads it, with each field bound to its JSON key by
 * @SerializedName. Keys missing from the JSON keep the defaults written here. The type checks pick
 * the tunnel, and the getters return the stored fields unchanged. The one exception is getConfig,
 * which rewrites the OpenVPN proto line while protoChosen is set and records the swapped transport
 * in chosenProto.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One server of the server list. type selects the tunnel: "ovpn", "ss1", "ss2", "ssh", "sstp" or
 * "v2ray". SSH servers keep their user, password and port in the sstp fields.
 */
public class Server {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("ip")
    private String ipAddress = "";
    @SerializedName("config")
    private String config = "";
    @SerializedName("ss_config")
    private String ssConfig = "";
    @SerializedName("proto_method")
    private String protoMethod = "";
    @SerializedName("sstp_user")
    private String sstpUsername = "";
    @SerializedName("sstp_pass")
    private String sstpPassword = "";
    /**
     * Stays 443 when the entry has no sstp_port key, because Gson only overwrites fields whose
     * keys it finds.
     */
    @SerializedName("sstp_port")
    private int sstpPort = 443;
    @SerializedName("pem")
    private String pem = "";
    @SerializedName("pdns")
    private String pdns = "";
    @SerializedName("sdns")
    private String sdns = "";
    @SerializedName("base_pld")
    private String basePld = "";
    @SerializedName("ssl_pld")
    private String sslPld = "";
    @SerializedName("spoof_srv")
    private String spoofSrv = "";
    @SerializedName("remote_srv")
    private String remoteSrv = "";
    @SerializedName("local_port")
    private int localPort;
    @SerializedName("proxy_type")
    private int proxyType;
    @SerializedName("ssl_type")
    private int sslType;
    @SerializedName("proxy_port")
    private int proxyPort;

    /**
     * Set for the one retry after a failed connect; chosenProto then names the transport used.
     */
    public transient boolean protoChosen;
    /**
     * Like protoChosen, this field is transient, so Gson never fills it from the server JSON. It
     * stays "" until getConfig runs with protoChosen set.
     */
    public transient String chosenProto = "";

    public String getDisplayName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * The OpenVPN profile. During the retry the other transport is used, udp for tcp and tcp for
     * udp.
     */
    public String getConfig() {
        // Without the retry flag, the profile comes back as stored and chosenProto is left
        // untouched.
        if (!protoChosen) {
            return config;
        }
        // Any "proto tcp" substring counts as tcp. A profile without one is treated as udp,
        // whether it has a "proto udp" line or no proto line at all.
        String current = config.contains("proto tcp") ? "tcp" : "udp";
        // Each call made while protoChosen is set records the swapped transport; for example, a
        // tcp profile sets "udp".
        chosenProto = current.equals("tcp") ? "udp" : "tcp";
        // Every occurrence is replaced, so "proto tcp" becomes "proto udp". A profile with neither
        // line comes back unchanged, while chosenProto reads "tcp".
        return config.replace("proto " + current, "proto " + chosenProto);
    }

    public String getSsConfig() {
        return ssConfig;
    }

    /**
     * "1" when the server also accepts the other transport.
     */
    public String getProtoMethod() {
        return protoMethod;
    }

    /**
     * The checks use TextUtils.equals, so they are case-sensitive, and an empty or null type
     * matches none of them.
     */
    public boolean isOvpn() {
        return TextUtils.equals(type, "ovpn");
    }

    public boolean isOvpnV1Type() {
        return TextUtils.equals(type, "ss1");
    }

    public boolean isOvpnV2Type() {
        return TextUtils.equals(type, "ss2");
    }

    public boolean isSsh() {
        return TextUtils.equals(type, "ssh");
    }

    public boolean isSstp() {
        return TextUtils.equals(type, "sstp");
    }

    public boolean isV2ray() {
        return TextUtils.equals(type, "v2ray");
    }

    public String getSstpUsername() {
        return sstpUsername;
    }

    public String getSstpPassword() {
        return sstpPassword;
    }

    public int getSstpPort() {
        return sstpPort;
    }

    public String getPem() {
        return pem;
    }

    public String getPdns() {
        return pdns;
    }

    public String getSdns() {
        return sdns;
    }

    public String getBasePld() {
        return basePld;
    }

    public String getSslPld() {
        return sslPld;
    }

    public String getSpoofSrv() {
        return spoofSrv;
    }

    public String getRemoteSrv() {
        return remoteSrv;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getProxyType() {
        return proxyType;
    }

    public int getSslType() {
        return sslType;
    }

    public int getProxyPort() {
        return proxyPort;
    }
}
