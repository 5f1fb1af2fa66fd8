package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fendano.app.screen.HmA;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/** What the Home* tests share: the way to the home screen, the server list's rows, the server's records. */
final class HomeSteps {
    /** The config with one server, an OpenVPN one, so that every connect takes the same way. */
    static final UnaryOperator<String> ONE_OVPN = s -> s.substring(0, s.indexOf("\"server_list\""))
            + "\"server_list\": [{\"id\": 2, \"name\": \"United Kingdom 1\", \"country_code\": \"gb\", \"type\": \"ovpn\","
            + " \"ip\": \"localhost\", \"proto_method\": \"1\", \"config\": \"client\\ndev tun\\nremote localhost 1194\\n\"}],\n  "
            + s.substring(s.indexOf("\"vip_server_list\""));

    static final List<String> SERVED = List.of("United States", "United Kingdom", "Germany", "France", "Netherlands", "Japan",
            "Singapore", "Canada");

    /** A first start from the launcher: splash, privacy accepted, home. The host's log lines go to log. */
    static AppHost home(List<String> log) {
        AppHost host = new AppHost();
        host.log = log::add;
        host.bindable(LocalVPNService.class).firstStart();
        host.advance(2000);
        assertEquals(HmA.class, host.top().getClass());
        return host;
    }

    static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    static boolean shown(AppHost host, String id) {
        View v = host.find(id);
        return v != null && v.isShown();
    }

    /** The country names of the server list's rows, top to bottom. */
    static List<String> rows(AppHost host) {
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.textName)).getText().toString());
        return names;
    }

    static long count(List<String> log, String line) {
        return log.stream().filter(line::equals).count();
    }

    /** The server's records of a type whose field has the value. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> records(String type, String field, String value) throws Exception {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String line : TestServer.records()) {
            Map<String, Object> r = new Gson().fromJson(line, Map.class);
            if (type.equals(r.get("type")) && value.equals(r.get(field))) found.add(r);
        }
        return found;
    }
}
