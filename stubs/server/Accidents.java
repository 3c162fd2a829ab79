/*
 * Web stand-in: the private area's accident screens (privateArea.Accidents, AccidentsNotDeclared, ResumeNoDeclare,
 * AccidentsGraphic), computed from stubs/data/accident_companies.tsv and stubs/data/accidents.tsv:
 * - filtroNIFRAOCCC (nif): the CCCs of that CIF;
 * - filtroccc (nombre or nif): the companies whose name contains nombre or whose CIF starts with nif, with their CCCs;
 * - informe (nif, ccc, sensebaixa, ambbaixa): the not-declared accidents of the CIF (and CCC when sent), without leave
 *   when sensebaixa=Y, with leave when ambbaixa=Y;
 * - absentismo (nif, ccc, contingencia, anyo, mes): the leaves of that contingency begun in the period (mes 01-12:
 *   January to that month; 41-44: a quarter), their days within it and the absenteeism index
 *   (days / (workers * days of the period) * 100), beside the sector's;
 * - periodos (contingencia): the periods with leaves of that contingency (the private-area hub's lists).
 * As the real service does, a list of one element comes as the element itself (EMPRESA, CCC, EMPRESA_ACC, ACCIDENT).
 */
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

class Accidents {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String[] MONTHS = {"ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO", "AGOSTO",
            "SEPTIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE"};

    static void register() {
        WebServer.OPERATIONS.put("filtroNIFRAOCCC", Accidents::cccsOfNif);
        WebServer.OPERATIONS.put("filtroccc", Accidents::companies);
        WebServer.OPERATIONS.put("informe", Accidents::notDeclared);
        WebServer.OPERATIONS.put("absentismo", Accidents::figures);
        WebServer.OPERATIONS.put("periodos", Accidents::periods);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One element alone, several as a list. */
    static Object oneOrList(List<?> items) {
        return items.size() == 1 ? items.get(0) : items;
    }

    static String param(Map<String, String> params, String name) {
        return params.getOrDefault(name, "");
    }

    /** The company rows of that CIF, and of that CCC when one is given. */
    static List<Map<String, String>> accounts(String cif, String ccc) throws IOException {
        List<Map<String, String>> accounts = new ArrayList<>();
        for (Map<String, String> row : WebServer.rows("accident_companies.tsv")) {
            if (row.get("CIF").equals(cif) && (ccc.isEmpty() || row.get("CCC").equals(ccc))) {
                accounts.add(row);
            }
        }
        return accounts;
    }

    static Map<String, Object> ccc(Map<String, String> row) {
        return map("IDENTIFICADOR", row.get("CCC"), "RAZON_SOCIAL", row.get("RAZON_SOCIAL"),
                "PROVINCIA", row.get("PROVINCIA"), "SITUACION", row.get("SITUACION"));
    }

    static String cccsOfNif(Map<String, String> params) throws IOException {
        List<Object> cccs = new ArrayList<>();
        for (Map<String, String> row : accounts(param(params, "nif"), param(params, "ccc"))) {
            cccs.add(ccc(row));
        }
        return WebServer.json(map("CCC_REG", map("REG_LISTA_CCC",
                map("CIF", param(params, "nif"), "CCCS", map("CCC", oneOrList(cccs))))));
    }

    static String companies(Map<String, String> params) throws IOException {
        String name = param(params, "nombre").toLowerCase(Locale.ROOT);
        String nif = param(params, "nif").toUpperCase(Locale.ROOT);
        Map<String, List<Object>> cccsByCif = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, String> row : WebServer.rows("accident_companies.tsv")) {
            if ((!name.isEmpty() && row.get("RAZON_SOCIAL").toLowerCase(Locale.ROOT).contains(name))
                    || (!nif.isEmpty() && row.get("CIF").startsWith(nif))) {
                cccsByCif.computeIfAbsent(row.get("CIF"), cif -> new ArrayList<>()).add(ccc(row));
                names.putIfAbsent(row.get("CIF"), row.get("RAZON_SOCIAL"));
            }
        }
        List<Object> companies = new ArrayList<>();
        for (Map.Entry<String, List<Object>> company : cccsByCif.entrySet()) {
            companies.add(map("CIF", company.getKey(), "NOMBRE", names.get(company.getKey()),
                    "CCCS", map("CCC", oneOrList(company.getValue()))));
        }
        Object list = companies.isEmpty() ? map() : map("EMPRESA", oneOrList(companies));
        return WebServer.json(map("FILTRO_REG", map("REG_FILTRO_CCC", map("EMPRESA_LIST", list))));
    }

    static String notDeclared(Map<String, String> params) throws IOException {
        boolean withoutLeave = "Y".equals(params.get("sensebaixa"));
        boolean withLeave = "Y".equals(params.get("ambbaixa"));
        List<Object> companies = new ArrayList<>();
        List<Map<String, String>> accidents = WebServer.rows("accidents.tsv");
        for (Map<String, String> account : accounts(param(params, "nif"), param(params, "ccc"))) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> row : accidents) {
                boolean leave = !row.get("DATA_BAIXA").isEmpty();
                if (row.get("CIF").equals(account.get("CIF")) && row.get("CCC").equals(account.get("CCC"))
                        && row.get("DECLARADO").equals("N") && (leave ? withLeave : withoutLeave)) {
                    list.add(map("NIF", row.get("NIF"), "NASS", row.get("NASS"), "NOM", row.get("NOM"),
                            "TIPUS", row.get("TIPUS"), "RECAIGUDA", row.get("RECAIGUDA"),
                            "DATA_ACC", row.get("DATA_ACC"), "DATA_BAIXA", row.get("DATA_BAIXA"),
                            "DATA_ALTA", row.get("DATA_ALTA")));
                }
            }
            if (!list.isEmpty()) {
                companies.add(map("CIF", account.get("CIF"), "CCC", account.get("CCC"),
                        "RAO_SOCIAL", account.get("RAZON_SOCIAL"), "POBLACIO", account.get("POBLACIO"),
                        "ACCIDENT_LIST", map("ACCIDENT", oneOrList(list))));
            }
        }
        Object list = companies.isEmpty() ? map() : map("EMPRESA_ACC", oneOrList(companies));
        return WebServer.json(map("INFORME_AND_REG", map("REG_ACC_NO_DECLARADOS", map("EMPRESA_ACC_LIST", list))));
    }

    /** First and last day of a period: mes 01-12 from January to that month, 41-44 a quarter. */
    static LocalDate[] period(int year, int mes) {
        if (mes > 40) {
            LocalDate start = LocalDate.of(year, (mes - 41) * 3 + 1, 1);
            return new LocalDate[] {start, start.plusMonths(3).minusDays(1)};
        }
        return new LocalDate[] {LocalDate.of(year, 1, 1), LocalDate.of(year, mes, 1).plusMonths(1).minusDays(1)};
    }

    static String figures(Map<String, String> params) throws IOException {
        List<Map<String, String>> accounts = accounts(param(params, "nif"), param(params, "ccc"));
        if (accounts.isEmpty()) {
            return WebServer.json(map("ABSENTISMO_REG", map("ERROR", "No hay datos de esa empresa")));
        }
        String contingency = param(params, "contingencia");
        LocalDate[] period = period(Integer.parseInt(params.get("anyo")), Integer.parseInt(params.get("mes")));
        int workers = 0, processes = 0;
        long days = 0;
        for (Map<String, String> account : accounts) {
            workers += Integer.parseInt(account.get("TRABAJADORES"));
            for (Map<String, String> row : WebServer.rows("accidents.tsv")) {
                if (!row.get("CCC").equals(account.get("CCC")) || !row.get("CONTINGENCIA").equals(contingency)
                        || row.get("DATA_BAIXA").isEmpty()) {
                    continue;
                }
                LocalDate leave = LocalDate.parse(row.get("DATA_BAIXA"), DATE);
                if (leave.isBefore(period[0]) || leave.isAfter(period[1])) {
                    continue;
                }
                LocalDate end = row.get("DATA_ALTA").isEmpty() ? period[1] : LocalDate.parse(row.get("DATA_ALTA"), DATE);
                processes++;
                days += ChronoUnit.DAYS.between(leave, end.isAfter(period[1]) ? period[1] : end) + 1;
            }
        }
        long periodDays = ChronoUnit.DAYS.between(period[0], period[1]) + 1;
        Map<String, String> first = accounts.get(0);
        return WebServer.json(map("ABSENTISMO_REG", map("REG_ABSENTISMO", map(
                "CIF", first.get("CIF"), "CCC", param(params, "ccc"), "RAZON_SOCIAL", first.get("RAZON_SOCIAL"),
                "TRABAJADORES", String.valueOf(workers), "PROCESOS", String.valueOf(processes),
                "DIAS_BAJA", String.valueOf(days),
                "INDICE", String.format(Locale.ROOT, "%.2f", days * 100.0 / (workers * periodDays)),
                "INDICE_SECTOR", first.get("AT".equals(contingency) ? "SECTOR_AT" : "SECTOR_CC")))));
    }

    /** The months (January to that month) and quarters in which leaves of the contingency began, newest year first. */
    static String periods(Map<String, String> params) throws IOException {
        // "yyyyMM": newest year first, then its months (01-12) before its quarters (41-44)
        TreeSet<String> periods = new TreeSet<>(Comparator.comparing((String p) -> p.substring(0, 4))
                .reversed().thenComparing(p -> p.substring(4)));
        for (Map<String, String> row : WebServer.rows("accidents.tsv")) {
            if (row.get("CONTINGENCIA").equals(params.get("contingencia")) && !row.get("DATA_BAIXA").isEmpty()) {
                LocalDate leave = LocalDate.parse(row.get("DATA_BAIXA"), DATE);
                periods.add(String.format("%d%02d", leave.getYear(), leave.getMonthValue()));
                periods.add(String.format("%d%02d", leave.getYear(), 41 + (leave.getMonthValue() - 1) / 3));
            }
        }
        List<Object> list = new ArrayList<>();
        for (String period : periods) {
            int mes = Integer.parseInt(period.substring(4));
            list.add(map("ANYO", period.substring(0, 4), "MES", period.substring(4),
                    "DMES", mes > 40 ? "TRIMESTRE " + (mes - 40) : MONTHS[mes - 1]));
        }
        return WebServer.json(map("P_ABSENTISMO_REG", map("REG_P_ABSENTISMO",
                map("TAB_PERIODOS", map("P_ABSENTISMO", list)))));
    }
}
