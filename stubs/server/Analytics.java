/*
 * Web stand-in: what the app reports about its use. operacion=insert4 (ConfigActiva.awesomeInsert1_) records one
 * visit count for each of its nameAnalitics[], time[] and LOGIN[] values, with device and sistema, and answers
 * {"code": the number recorded}; operacion=registro (ShareExternalServer) records the device's registration for
 * notifications (regId, ID_DEV, id_user, login, sistema), a new one replacing the device's earlier one, and
 * answers {"code": 1}. Both are kept in memory; GET /analytics answers {"clicks": [...], "devices": [...]} so that
 * tests can read back what was recorded.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Analytics {

    static final List<Map<String, String>> CLICKS = new ArrayList<>();
    static final Map<String, Map<String, String>> DEVICES = new LinkedHashMap<>();

    static void register() {
        WebServer.OPERATIONS.put("insert4", Analytics::insert4);
        WebServer.OPERATIONS.put("registro", Analytics::registro);
        WebServer.ROUTES.put("/analytics", exchange -> {
            String reply;
            synchronized (CLICKS) {
                Map<String, Object> recorded = new LinkedHashMap<>();
                recorded.put("clicks", CLICKS);
                recorded.put("devices", DEVICES.values());
                reply = WebServer.json(recorded);
            }
            WebServer.send(exchange, 200, "application/json", reply);
        });
    }

    /** The repeated values of key (joined by WebServer.parse), none when it was not sent. */
    static String[] values(Map<String, String> params, String key) {
        String joined = params.get(key);
        return joined == null ? new String[0] : joined.split(",", -1);
    }

    static String insert4(Map<String, String> params) {
        String[] names = values(params, "nameAnalitics[]");
        String[] times = values(params, "time[]");
        String[] logins = values(params, "LOGIN[]");
        synchronized (CLICKS) {
            for (int i = 0; i < names.length; i++) {
                Map<String, String> click = new LinkedHashMap<>();
                click.put("nameAnalitics", names[i]);
                click.put("time", i < times.length ? times[i] : "");
                click.put("LOGIN", i < logins.length ? logins[i] : "");
                click.put("device", params.getOrDefault("device", ""));
                click.put("sistema", params.getOrDefault("sistema", ""));
                CLICKS.add(click);
            }
        }
        return WebServer.json(Collections.singletonMap("code", names.length));
    }

    static String registro(Map<String, String> params) {
        Map<String, String> device = new LinkedHashMap<>();
        for (String key : new String[]{"regId", "ID_DEV", "id_user", "login", "sistema"}) {
            device.put(key, params.getOrDefault(key, ""));
        }
        synchronized (CLICKS) {
            DEVICES.remove(device.get("ID_DEV"));
            DEVICES.put(device.get("ID_DEV"), device);
        }
        return WebServer.json(Collections.singletonMap("code", 1));
    }
}
