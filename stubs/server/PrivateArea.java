/*
 * Web stand-in: the private area's login (operacion=login), checking usuario and contrasena against
 * stubs/data/users.tsv and answering that user's data with its CODIGOS (stubs/data/users_codes.tsv).
 * A wrong user or password gets a reply without REG_LOGIN.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PrivateArea {

    static void register() {
        WebServer.OPERATIONS.put("login", PrivateArea::login);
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
