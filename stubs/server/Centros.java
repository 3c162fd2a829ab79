/*
 * Stand-in for the web service's medical-centre calls (webservice.WSConnect getCenters, getCentersByBounds,
 * getProvinces, getCities): /api/centers, /api/centers/bounds, /api/provinces and /api/cities, computed from
 * stubs/data/centros.tsv (one centre a row, with its province and city).
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Centros {

    static final String FILE = "centros.tsv";
    static final int PER_PAGE = 10;
    /** The centre types the list asks for: request flag, then the "tipus" it lets through. */
    static final String[][] TYPES = {{"propios", "PRO"}, {"concertados", "CON"}, {"publicos", "PUB"}};
    /** The services the list may require: request flag, then the column that must hold "S". */
    static final String[][] SERVICES = {{"hospital", "hos"}, {"centro", "cmd"}, {"trauma", "tra"},
            {"oftalmologia", "oft"}, {"rehabilitacion", "rhb"}, {"radio", "rx"}, {"ambulancia", "amb"}, {"24h", "u24"}};
    /** The fields of a centre in a reply. */
    static final String[] FIELDS = {"idcentre", "nom", "adreca", "comunitat", "provincia", "tipus", "telefon",
            "telefon2", "fax", "email", "horari", "geo_lat", "geo_lng", "hos", "cmd", "tra", "oft", "rhb", "rx", "amb",
            "u24"};

    static void register() {
        WebServer.API.put("centers", Centros::centers);
        WebServer.API.put("centers/bounds", Centros::bounds);
        WebServer.API.put("provinces", params -> list("id_province", "provincia", null));
        WebServer.API.put("cities", params -> list("id_city", "poblacion", "id_province"));
    }

    /**
     * One page of the centres in the province and city asked (0 and "" mean any), of a type whose flag is 1 and
     * holding every service whose flag is 1; nearest first when lat/lon are sent (0,0 means unknown).
     */
    static String centers(Map<String, String> params) throws IOException {
        double lat = Double.parseDouble(params.getOrDefault("lat", "0"));
        double lon = Double.parseDouble(params.getOrDefault("lon", "0"));
        boolean located = lat != 0 || lon != 0;
        String province = params.getOrDefault("province", "0");
        String city = params.getOrDefault("city", "");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows(FILE)) {
            if ((province.equals("0") || row.get("id_province").equals(province))
                    && (city.isEmpty() || row.get("id_city").equals(city)) && wanted(row, params)) {
                found.add(row);
            }
        }
        if (located) {
            found.sort(Comparator.comparingDouble(row -> metres(lat, lon, row)));
        }
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int lastPage = Math.max(1, (found.size() + PER_PAGE - 1) / PER_PAGE);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * PER_PAGE; i >= 0 && i < Math.min(found.size(), page * PER_PAGE); i++) {
            Map<String, Object> centre = centre(found.get(i));
            centre.put("distance_num_in_meters",
                    located ? String.format(Locale.ROOT, "%.1f", metres(lat, lon, found.get(i))) : "");
            data.add(centre);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("current_page", page);
        reply.put("last_page", lastPage);
        reply.put("per_page", PER_PAGE);
        reply.put("data", data);
        return WebServer.json(reply);
    }

    /** Every centre inside the box from sw_lat/sw_lng to ne_lat/ne_lng (west above east crosses 180 degrees). */
    static String bounds(Map<String, String> params) throws IOException {
        double north = Double.parseDouble(params.get("ne_lat"));
        double east = Double.parseDouble(params.get("ne_lng"));
        double south = Double.parseDouble(params.get("sw_lat"));
        double west = Double.parseDouble(params.get("sw_lng"));
        List<Object> data = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows(FILE)) {
            double lat = Double.parseDouble(row.get("geo_lat"));
            double lng = Double.parseDouble(row.get("geo_lng"));
            boolean inLng = west <= east ? lng >= west && lng <= east : lng >= west || lng <= east;
            if (lat >= south && lat <= north && inLng) {
                Map<String, Object> centre = centre(row);
                centre.put("distance_num_in_meters", "");
                data.add(centre);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", data);
        return WebServer.json(reply);
    }

    /** The distinct provinces or cities of the centres, by name: {id, [id_province,] name}. */
    static String list(String idColumn, String nameColumn, String provinceColumn) throws IOException {
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> row : WebServer.rows(FILE)) {
            byId.putIfAbsent(row.get(idColumn), row);
        }
        List<Map<String, String>> rows = new ArrayList<>(byId.values());
        rows.sort(Comparator.comparing(row -> row.get(nameColumn)));
        List<Object> data = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", provinceColumn == null ? (Object) Integer.valueOf(row.get(idColumn)) : row.get(idColumn));
            if (provinceColumn != null) {
                item.put("id_province", Integer.valueOf(row.get(provinceColumn)));
            }
            item.put("name", row.get(nameColumn));
            data.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", data);
        return WebServer.json(reply);
    }

    static boolean wanted(Map<String, String> row, Map<String, String> params) {
        boolean typeWanted = false;
        for (String[] type : TYPES) {
            typeWanted |= "1".equals(params.get(type[0])) && row.get("tipus").equals(type[1]);
        }
        for (String[] service : SERVICES) {
            if ("1".equals(params.get(service[0])) && !"S".equals(row.get(service[1]))) {
                return false;
            }
        }
        return typeWanted;
    }

    static Map<String, Object> centre(Map<String, String> row) {
        Map<String, Object> centre = new LinkedHashMap<>();
        for (String field : FIELDS) {
            centre.put(field, row.get(field));
        }
        return centre;
    }

    /** Great-circle distance in metres from lat/lon to the centre. */
    static double metres(double lat, double lon, Map<String, String> row) {
        double lat2 = Math.toRadians(Double.parseDouble(row.get("geo_lat")));
        double dLat = lat2 - Math.toRadians(lat);
        double dLon = Math.toRadians(Double.parseDouble(row.get("geo_lng")) - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
