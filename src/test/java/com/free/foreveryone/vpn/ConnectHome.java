package com.free.foreveryone.vpn;

import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import com.fendano.app.screen.HmA;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import org.robolectric.shadows.ShadowTrafficStats;

/** The home screen of the connect tests, reached from the launcher as a new user would. */
final class ConnectHome {
    static final Map<String, String> servers = new HashMap<>();
    AppHost host;
    HmA home;

    /** The home screen after the first start, with a server config whose servers are all of this type. */
    HmA open(String type) throws Exception {
        if (servers.containsKey(type)) TestServer.point(servers.get(type));
        else servers.put(type, TestServer.use("config.json", only(type)));
        return start();
    }

    /** The home screen after the first start from the launcher. */
    HmA start() {
        // the device's traffic counters start at zero
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        host = new AppHost().bindable(LocalVPNService.class).firstStart();
        return home = (HmA) host.top();
    }

    /** The server config with only the servers of this type. */
    static UnaryOperator<String> only(String type) {
        return json -> {
            JsonObject config = JsonParser.parseString(json).getAsJsonObject();
            JsonArray kept = new JsonArray();
            for (JsonElement s : config.getAsJsonArray("server_list")) if (s.getAsJsonObject().get("type").getAsString().equals(type)) kept.add(s);
            config.add("server_list", kept);
            return config.toString();
        };
    }

    /** Moves the clock in small steps until cond holds; the engines' timers tick in real time. */
    void until(String what, BooleanSupplier cond) {
        assertTrue(what, host.until(cond, 10000));
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    boolean connectedView() {
        return home.connectViewController.timeText.isShown() && text("textStatus").equals("Connected");
    }

    /** Each text a view shows from now on, in order. */
    static List<String> seen(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(s.toString())) texts.add(s.toString());
            }
        });
        return texts;
    }
}
