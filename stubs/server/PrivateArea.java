/*
 * Web stand-in: the private area's login (operacion=login), checking usuario and contrasena against
 * stubs/data/users.tsv and answering that user's data with its CODIGOS (stubs/data/users_codes.tsv).
 * A wrong user or password gets a reply without REG_LOGIN.
 * The mails the app asks for, the password recovery (operacion=contrasena) and the forms (operacion=envioemail:
 * mail_from, mail_to, mail_subject, mail_message, archivo, nombre_archivo), are kept as received, less the
 * service's own u and c, and GET /mails lists them as JSON, oldest first, for tests to read back.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PrivateArea {

    static final List<Map<String, String>> MAILS = new ArrayList<>();

    static void register() {
        WebServer.OPERATIONS.put("login", PrivateArea::login);
        WebServer.OPERATIONS.put("contrasena", PrivateArea::password);
        WebServer.OPERATIONS.put("envioemail", PrivateArea::mail);
        WebServer.ROUTES.put("/mails", PrivateArea::mails);
    }

    /** Keeps the request; the reply says whether the user (sent between quotes) exists and where the mail goes. */
    static String password(Map<String, String> params) throws IOException {
        keep(params);
        String login = params.getOrDefault("usuario", "").replaceAll("^'|'$", "");
        for (Map<String, String> user : WebServer.rows("users.tsv")) {
            if (user.get("LOGIN").equals(login)) {
                return WebServer.json(Collections.singletonMap("CONTRASENA_REG", Collections.singletonMap("EMAIL", user.get("EMAIL"))));
            }
        }
        return WebServer.json(Collections.singletonMap("CONTRASENA_REG", Collections.singletonMap("ERROR", "Usuario desconocido")));
    }

    /** Keeps the mail; the reply counts its recipients. */
    static String mail(Map<String, String> params) {
        keep(params);
        int recipients = 0;
        for (String to : params.getOrDefault("mail_to", "").split(",")) {
            recipients += to.trim().isEmpty() ? 0 : 1;
        }
        return WebServer.json(Collections.singletonMap("ENVIOEMAIL_REG", Collections.singletonMap("DESTINATARIOS", recipients)));
    }

    static void keep(Map<String, String> params) {
        Map<String, String> mail = new LinkedHashMap<>(params);
        mail.remove("u");
        mail.remove("c");
        synchronized (MAILS) {
            MAILS.add(mail);
        }
    }

    static void mails(HttpExchange exchange) throws IOException {
        String reply;
        synchronized (MAILS) {
            reply = WebServer.json(MAILS);
        }
        WebServer.send(exchange, 200, "application/json", reply);
    }

    /** The user whose LOGIN and PASSWORD are those sent, or null. */
    static Map<String, String> user(String login, String password) throws IOException {
        for (Map<String, String> user : WebServer.rows("users.tsv")) {
            if (user.get("LOGIN").equals(login) && user.get("PASSWORD").equals(password)) {
                return user;
            }
        }
        return null;
    }

    static String login(Map<String, String> params) throws IOException {
        Map<String, String> user = user(params.get("usuario"), params.get("contrasena"));
        if (user == null) {
            return WebServer.json(Collections.singletonMap("LOGIN_REG",
                    Collections.singletonMap("ERROR", "Usuario o contraseña incorrectos")));
        }
        Map<String, Object> reg = new LinkedHashMap<>();
        Map<String, Object> gestor = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : user.entrySet()) {
            if (field.getKey().startsWith("GESTOR_")) {
                gestor.put(field.getKey().substring("GESTOR_".length()), field.getValue());
            } else if (!field.getKey().equals("PASSWORD")) {
                reg.put(field.getKey(), field.getValue());
            }
        }
        reg.put("GESTOR_CTA", gestor);
        List<Object> codes = new ArrayList<>();
        for (Map<String, String> code : WebServer.rows("users_codes.tsv")) {
            if (code.get("IDUSUARIO").equals(user.get("IDUSUARIO"))) {
                Map<String, String> json = new LinkedHashMap<>(code);
                json.remove("IDUSUARIO");
                codes.add(json);
            }
        }
        reg.put("CODIGOS", Collections.singletonMap("CODIGO", codes));
        return WebServer.json(Collections.singletonMap("LOGIN_REG", Collections.singletonMap("REG_LOGIN", reg)));
    }
}
