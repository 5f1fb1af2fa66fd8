/*
 * Copies one Server's connection values into plain public fields, each assigned from a Server
 * getter in the constructor.
 */
package app.config;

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
     * Every field is overwritten from server, so the initializer values are always replaced.
     */
    public ServerSnapshot(Server server) {
        // A null server throws NullPointerException at this first getter call, before any field is
        // assigned.
        address = server.getSstpUsername();
        id = server.getSstpPassword();
        password = server.getPem();
        method = server.getIpAddress();
        // The port and the three int settings below are taken exactly as given, with no range
        // check.
        port = server.getSstpPort();
        flow = server.getPdns();
        security = server.getSdns();
        network = server.getBasePld();
        sni = server.getSslPld();
        fingerprint = server.getSpoofSrv();
        host = server.getRemoteSrv();
        mtu = server.getLocalPort();
        level = server.getProxyType();
        extra = server.getSslType();
        weight = server.getProxyPort();
    }

}
