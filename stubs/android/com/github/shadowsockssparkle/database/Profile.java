// Stand-in for the shadowsocks engine's profile record (plain fields, stored as JSON).
package com.github.shadowsockssparkle.database;

import app.config.Server;

public class Profile {
    public long id;
    public String name;
    public String host;

    public void setContentInfo(Server server) {
        name = server.getDisplayName();
        host = server.getIpAddress();
    }
}
