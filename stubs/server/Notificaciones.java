/*
 * Stand-in for the web service's notifications (Notifications/Notifications), from stubs/data/notifications.tsv:
 * operacion=noticias (ID_DEV, id_user) answers the user's notifications not yet marked delivered to that device,
 * oldest first; actualizar (NOTICIA_ID, ID_DEV, id_user) marks that one and the user's earlier ones delivered to the
 * device (the app confirms the last one it got) and answers {"code": how many it marked}; delete (id_user,
 * NOTICIA_ID) removes the user's notification and answers {"code":1}, or 0 if there was none. Deliveries and
 * deletions last while the stand-in runs. Also the video thumbnails the app shows for a video link
 * (img.youtube.com/vi/ID/0.jpg, mapped in stubs/hosts): a solid picture like Empresa's /images/.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Notificaciones {

    /** "device/user/ID" of the notifications delivered. */
    static final Set<String> DELIVERED = ConcurrentHashMap.newKeySet();
    /** "user/ID" of the notifications deleted. */
    static final Set<String> DELETED = ConcurrentHashMap.newKeySet();

    static void register() {
        WebServer.OPERATIONS.put("noticias", Notificaciones::noticias);
        WebServer.OPERATIONS.put("actualizar", Notificaciones::actualizar);
        WebServer.OPERATIONS.put("delete", Notificaciones::delete);
        WebServer.ROUTES.put("/vi/", Empresa::image);
    }

    /** The user's notifications not deleted, in the file's order (oldest first). */
    static List<Map<String, String>> of(String user) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("notifications.tsv")) {
            if (row.get("IDUSUARIO").equals(user) && !DELETED.contains(user + "/" + row.get("ID"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static String noticias(Map<String, String> params) throws IOException {
        List<Object> reply = new ArrayList<>();
        for (Map<String, String> row : of(params.get("id_user"))) {
            if (!DELIVERED.contains(params.get("ID_DEV") + "/" + params.get("id_user") + "/" + row.get("ID"))) {
                Map<String, String> json = new LinkedHashMap<>(row);
                json.remove("IDUSUARIO");
                reply.add(json);
            }
        }
        return WebServer.json(reply);
    }

    static String actualizar(Map<String, String> params) throws IOException {
        int last = Integer.parseInt(params.get("NOTICIA_ID"));
        int marked = 0;
        for (Map<String, String> row : of(params.get("id_user"))) {
            if (Integer.parseInt(row.get("ID")) <= last
                    && DELIVERED.add(params.get("ID_DEV") + "/" + params.get("id_user") + "/" + row.get("ID"))) {
                marked++;
            }
        }
        return WebServer.json(Collections.singletonMap("code", marked));
    }

    static String delete(Map<String, String> params) throws IOException {
        int code = 0;
        for (Map<String, String> row : of(params.get("id_user"))) {
            if (row.get("ID").equals(params.get("NOTICIA_ID")) && DELETED.add(params.get("id_user") + "/" + row.get("ID"))) {
                code = 1;
            }
        }
        return WebServer.json(Collections.singletonMap("code", code));
    }
}
