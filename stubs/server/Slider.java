/*
 * Web stand-in: the home slider's items (/api/slider, WSConnect.getRotadores) from stubs/data/slider.tsv,
 * in the order of their position.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Slider {

    static void register() {
        WebServer.API.put("slider", Slider::slider);
    }

    static String slider(Map<String, String> params) throws IOException {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("slider.tsv")) {
            Map<String, Object> item = new LinkedHashMap<>(row);
            item.put("id", Integer.parseInt(row.get("id")));
            item.put("position", Integer.parseInt(row.get("position")));
            items.add(item);
        }
        items.sort(Comparator.comparing(item -> (Integer) item.get("position")));
        return WebServer.json(Collections.singletonMap("data", items));
    }
}
