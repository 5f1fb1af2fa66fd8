package app.config;

/**
 * Flat copy of a server's fields. Several are stored under different names, e.g. the SSTP username
 * becomes address.
 */
public class ServerSnapshot {
    public String address = "";
    public String id = "";
    public String password = "";
    public String method = "";
    public int port = 443;
    public String flow = "";
    public String security = "";

    public String network = "";
    public String sni = "";
    public String fingerprint = "";
    public String host = "";
    public int weight = 1079;
    public int mtu = 2323;
    public int level = 0;
    public int extra = 0;

    /**
     * Every field is overwritten from server2, so the initializer values are always replaced.
     */
    public ServerSnapshot(Server server2) {
        address = server2.getSstpUsername();
        id = server2.getSstpPassword();
        password = server2.getPem();
        method = server2.getIpAddress();
        port = server2.getSstpPort();
        flow = server2.getPdns();
        security = server2.getSdns();
        network = server2.getBasePld();
        sni = server2.getSslPld();
        fingerprint = server2.getSpoofSrv();
        host = server2.getRemoteSrv();
        mtu = server2.getLocalPort();
        level = server2.getProxyType();
        extra = server2.getSslType();
        weight = server2.getProxyPort();
    }

}
