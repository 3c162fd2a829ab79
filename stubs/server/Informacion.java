/*
 * Stand-in for the web service's "about the insurer" calls (webservice.WSConnect getAboutUs and getDelegations):
 * /api/aboutUs gives the description in every language from stubs/data/about_us.tsv; /api/delegations gives the
 * delegations of stubs/data/delegations.tsv, each with its distance in metres from the lat/lng asked for, nearest
 * first.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Informacion {

    private static final double EARTH_RADIUS_M = 6371000.0;

    static void register() {
        WebServer.API.put("aboutUs", Informacion::aboutUs);
        WebServer.API.put("delegations", Informacion::delegations);
    }

    /** {"result":{"about_us_langs":[{idLang, text}]}} */
    static String aboutUs(Map<String, String> params) throws IOException {
        List<Map<String, Object>> langs = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("about_us.tsv")) {
            Map<String, Object> lang = new LinkedHashMap<>();
            lang.put("idLang", Integer.parseInt(row.get("idLang")));
            lang.put("text", row.get("text"));
            langs.add(lang);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("about_us_langs", langs);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        return WebServer.json(reply);
    }

    /** {"data":[{iddel, oficina, ..., distance_num_in_meters, geo_lat, geo_lng}]}, nearest to lat/lng first. */
    static String delegations(Map<String, String> params) throws IOException {
        double lat = Double.parseDouble(params.get("lat"));
        double lng = Double.parseDouble(params.get("lng"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("delegations.tsv")) {
            Map<String, Object> delegation = new LinkedHashMap<>(row);
            double meters = distance(lat, lng, Double.parseDouble(row.get("geo_lat")), Double.parseDouble(row.get("geo_lng")));
            delegation.put("distance_num_in_meters", String.format(Locale.ROOT, "%.1f", meters));
            data.add(delegation);
        }
        data.sort(Comparator.comparingDouble(d -> Double.parseDouble((String) d.get("distance_num_in_meters"))));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", data);
        return WebServer.json(reply);
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
