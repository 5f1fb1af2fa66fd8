/*
 * Holds the server list, reads from it by index and writes it to preferences as JSON.
 */
package app.config;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import config.AppConfig;

public class ServerList {
    public List<Server> servers;

    public ServerList() {
        servers = new ArrayList<>();
    }

    public Server getServer(int index) {
        // A null or empty list counts as size 0. With 3 servers, index 3 returns null, while a
        // negative index still throws.
        if (index >= (CollectionUtils.isEmpty(servers) ? 0 : servers.size())) {
            return null;
        }
        return servers.get(index);
    }

    public void saveServers(List<Server> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Copies the elements into the existing list instead of keeping the caller's list object.
        servers.clear();
        servers.addAll(list);
        AppConfig.getPreferences().putString("__msl__1.1.3", new Gson().toJson(this));
    }
}
