/*
 * Stand-in for the web service's healthy-company replies (webservice.WSConnect getNews, getVideos, getInfography)
 * and for the image server they point at: /api/news?lang=&page= (newest first, NEWS_PER_PAGE a page, with
 * last_page), /api/videos, /api/infography?lang=&category=, and /images/NAME.png, a small solid PNG whose colour
 * comes from NAME (NAME.gif: the same picture as a GIF). Computed from stubs/data/empresa_*.tsv. Test hook: /api/empresa_down?on=1 makes the three API
 * replies fail (HTTP 500) until ?on=0, so that the app takes its no-network path.
 */
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Empresa {

    static final int NEWS_PER_PAGE = 4;
    static final String IMAGES = "http://api.example/images/";
    static volatile boolean down;

    static void register() {
        WebServer.API.put("news", Empresa::news);
        WebServer.API.put("videos", Empresa::videos);
        WebServer.API.put("infography", Empresa::infography);
        WebServer.API.put("empresa_down", params -> {
            down = "1".equals(params.get("on"));
            return WebServer.json(map("down", down));
        });
        WebServer.ROUTES.put("/images/", Empresa::image);
    }

    static String news(Map<String, String> params) throws IOException {
        checkUp();
        String lang = params.get("lang");
        int page = Integer.parseInt(params.get("page"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("empresa_news.tsv")) {
            if (row.get("lang").equals(lang)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("publish_date")).reversed());
        List<Map<String, String>> images = WebServer.rows("empresa_news_images.tsv");
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * NEWS_PER_PAGE; i < Math.min(rows.size(), page * NEWS_PER_PAGE); i++) {
            Map<String, String> row = rows.get(i);
            List<Object> newImages = new ArrayList<>();
            for (Map<String, String> image : images) {
                if (image.get("idNew").equals(row.get("id"))) {
                    newImages.add(map("id", Integer.parseInt(image.get("id")), "url_image",
                            IMAGES + image.get("image") + ".png", "idNew", Integer.parseInt(row.get("id"))));
                }
            }
            data.add(map("id", Integer.parseInt(row.get("id")), "publish_date", row.get("publish_date"),
                    "new_langs", List.of(map("idLang", Integer.parseInt(lang), "name", row.get("name"),
                            "short_text", row.get("short_text"), "text", row.get("text"))),
                    "new_images", newImages));
        }
        int lastPage = Math.max(1, (rows.size() + NEWS_PER_PAGE - 1) / NEWS_PER_PAGE);
        return WebServer.json(map("error", false, "result",
                map("current_page", page, "last_page", lastPage, "per_page", NEWS_PER_PAGE, "data", data)));
    }

    static String videos(Map<String, String> params) throws IOException {
        checkUp();
        List<Object> result = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("empresa_videos.tsv")) {
            String idVideo = row.get("idVideoUrl");
            result.add(map("id", Integer.parseInt(row.get("id")), "name", row.get("name"),
                    "url_video", "http://videos.example/watch?v=" + idVideo, "idVideoUrl", idVideo,
                    "thumbnail", IMAGES + "video_" + idVideo + ".png", "created_at", row.get("created_at")));
        }
        return WebServer.json(map("error", false, "result", result));
    }

    static String infography(Map<String, String> params) throws IOException {
        checkUp();
        List<Object> infographics = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("empresa_infographics.tsv")) {
            if (row.get("idCategory").equals(params.get("category")) && row.get("idLang").equals(params.get("lang"))) {
                infographics.add(map("id", Integer.parseInt(row.get("id")),
                        "idCategory", Integer.parseInt(row.get("idCategory")),
                        "idLang", Integer.parseInt(row.get("idLang")), "url_image", IMAGES + row.get("image") + ".png"));
            }
        }
        return WebServer.json(map("error", false, "result",
                map("id", Integer.parseInt(params.get("category")), "infographics", infographics)));
    }

    /** /images/NAME.png: 64x48, one colour picked from NAME; a NAME ending in .gif is the same picture as a GIF. */
    static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        String format = name.endsWith(".gif") ? "gif" : "png";
        ImageIO.write(image, format, png);
        exchange.getResponseHeaders().set("Content-Type", "image/" + format);
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    static void checkUp() throws IOException {
        if (down) {
            throw new IOException("stand-in down (test hook)");
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
