/*
 * Web stand-in: the first-aid reply (/api/first_aid?lang=ID, WSConnect.getPasData), built from
 * stubs/data/first_aid_*.tsv in the language id sent (as PrimerosAuxilios sends it: 1 es, 2 ca, 3 gl).
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PrimerosAuxilios {

    static void register() {
        WebServer.API.put("first_aid", PrimerosAuxilios::firstAid);
    }

    static String firstAid(Map<String, String> params) throws IOException {
        String lang = params.getOrDefault("lang", "2");
        List<Object> videos = new ArrayList<>();
        for (Map<String, String> video : WebServer.rows("first_aid_videos.tsv")) {
            if (video.get("lang").equals(lang)) {
                Map<String, Object> item = new LinkedHashMap<>(video);
                item.remove("lang");
                item.put("id", Integer.parseInt(video.get("id")));
                videos.add(item);
            }
        }
        List<Object> categories = new ArrayList<>();
        for (Map<String, String> category : WebServer.rows("first_aid_categories.tsv")) {
            if (!category.get("lang").equals(lang)) {
                continue;
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, String> row : WebServer.rows("first_aid_items.tsv")) {
                if (row.get("lang").equals(lang) && row.get("idCategory").equals(category.get("id"))) {
                    items.add(item(row));
                }
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", Integer.parseInt(category.get("id")));
            json.put("first_aid_category_langs", Collections.singletonList(
                    Collections.singletonMap("name", category.get("name"))));
            json.put("first_aids", items);
            categories.add(json);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("videos", videos);
        result.put("firstAids", categories);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", false);
        reply.put("result", result);
        return WebServer.json(reply);
    }

    private static Map<String, Object> item(Map<String, String> row) throws IOException {
        Map<String, Object> lang = new LinkedHashMap<>();
        lang.put("name", row.get("name"));
        lang.put("short_text", row.get("short_text"));
        lang.put("text", row.get("text"));
        List<Object> images = new ArrayList<>();
        for (Map<String, String> image : WebServer.rows("first_aid_images.tsv")) {
            if (image.get("idItem").equals(row.get("id"))) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", Integer.parseInt(image.get("id")));
                json.put("idItem", Integer.parseInt(image.get("idItem")));
                json.put("url_image", image.get("url_image"));
                images.add(json);
            }
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", Integer.parseInt(row.get("id")));
        item.put("idCategory", Integer.parseInt(row.get("idCategory")));
        item.put("icon", row.get("icon"));
        item.put("first_aid_langs", Collections.singletonList(lang));
        item.put("first_aid_images", images);
        return item;
    }
}
