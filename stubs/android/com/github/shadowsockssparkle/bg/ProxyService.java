// Stand-in for the shadowsocks engine's proxy service: its state and the running proxy.
package com.github.shadowsockssparkle.bg;

import com.github.shadowsockssparkle.database.Profile;

import app.stats.TrafficMonitor;

public class ProxyService {
    public BaseService.State state = BaseService.State.Idle;
    public Proxy proxy;

    public static class Proxy {
        public Profile profile;
        public TrafficMonitor trafficMonitor;

        public Proxy(Profile profile) {
            this.profile = profile;
        }
    }
}
