// Stand-in for the shadowsocks engine's traffic update: sends the proxy's totals to the callbacks, then schedules the next.
package com.github.shadowsockssparkle.bg;

import app.stats.TrafficCallbackManager;
import com.github.shadowsockssparkle.aidl.TrafficStats;

import kotlin.Unit;

public class TrafficUpdateTask implements Runnable {
    public final TrafficCallbackManager manager;
    public final int what;

    public TrafficUpdateTask(TrafficCallbackManager manager, int what) {
        this.manager = manager;
        this.what = what;
    }

    @Override
    public void run() {
        ProxyService service = manager.getService();
        ProxyService.Proxy proxy = service == null ? null : service.proxy;
        if (proxy != null && proxy.trafficMonitor != null) {
            final long id = proxy.profile.id;
            final TrafficStats stats = proxy.trafficMonitor.getSnapshot();
            manager.broadcastToCallbacks(callback -> {
                callback.trafficUpdated(id, stats);
                return Unit.INSTANCE;
            });
        }
        manager.scheduleTrafficUpdate();
    }
}
