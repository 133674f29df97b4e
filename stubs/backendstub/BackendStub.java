// Stand-in for the GQMS backend server, which can't be had here: a small in-memory REST server on
// 127.0.0.1 that serves every call of RetrofitInterface from what earlier calls stored.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Bodies are JSON named by the app's model fields. Every app/* call needs a token from oauth/token.
 * Records carry a string "id" and a "createdTs" (the server's today unless the request gave one);
 * dates compare by their leading year, month and day numbers, so "2026-3-5" and
 * "2026-03-05T00:00:00.000Z" are the same day. Starts with one ADMIN whose name and password come
 * from the system properties gqms.admin.name and gqms.admin.password (both default "admin").
 */
public class BackendStub {

    private static final Gson GSON = new Gson();
    private static final Pattern DATE = Pattern.compile("^\\s*(\\d+)\\D+(\\d+)\\D+(\\d+)");

    private interface Route {
        Object handle(JsonElement body, String param, JsonObject user);
    }

    /** Answers an error body instead of the route's result. */
    private static class Fail extends RuntimeException {
        final int status;
        final String error;

        Fail(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    private final int port;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private int lastId;
    private HttpServer server;

    public BackendStub(int port) {
        this.port = port;
        JsonObject admin = new JsonObject();
        admin.addProperty("userName", System.getProperty("gqms.admin.name", "admin"));
        admin.addProperty("password", System.getProperty("gqms.admin.password", "admin"));
        admin.addProperty("appUserRole", "ADMIN");
        add("user", admin);

        routes.put("GET /app/appuser/userdetails", (b, p, u) -> withoutPassword(u));
        routes.put("POST /app/appuser/create", (b, p, u) -> createUser(obj(b)));
        routes.put("GET /app/appuser/findlabers", (b, p, u) -> {
            List<JsonObject> labour = new ArrayList<>();
            for (JsonObject user : kind("user")) {
                if ("LABOUR".equals(str(user, "appUserRole"))) labour.add(withoutPassword(user));
            }
            return labour;
        });

        routes.put("POST /app/attendance/create", (b, p, u) -> createAttendance(objects(b)));
        routes.put("POST /app/attendance/currentDateList", (b, p, u) -> onDay("attendance", date(b, "currentDate")));
        routes.put("POST /app/attendance/update", (b, p, u) -> merge(find("attendance", str(obj(b), "id")), obj(b)));
        routes.put("POST /app/attendance/updatelist", (b, p, u) -> updateAttendanceList(objects(b)));
        routes.put("POST /app/attendance/attendancelistbyfromandtodates", (b, p, u) -> totalAttendance(obj(b)));

        routes.put("POST /app/machinery/create", (b, p, u) -> add("machinery", obj(b)));
        routes.put("GET /app/machinery/findall", (b, p, u) -> kind("machinery"));
        routes.put("POST /app/machinery/update/*", (b, p, u) -> {
            JsonObject machine = merge(find("machinery", p), obj(b));
            machine.addProperty("rent", Boolean.parseBoolean(str(machine, "rent")));
            return machine;
        });

        routes.put("POST /app/usedmachinery/create", (b, p, u) -> createUsedMachinery(objects(b)));
        routes.put("POST /app/usedmachinery/findbycurrentdate", (b, p, u) -> onDay("usedmachinery", date(b, "currentDate")));
        routes.put("POST /app/usedmachinery/findbyregno/*", (b, p, u) -> usedMachineryByRegNo(p, date(b, "currentDate")));
        routes.put("POST /app/usedmachinery/update", (b, p, u) -> merge(find("usedmachinery", str(obj(b), "id")), obj(b)));

        routes.put("POST /app/diesel/create", (b, p, u) -> createDiesel(stamp(obj(b))));
        routes.put("POST /app/diesel/updatedistributed", (b, p, u) -> updateDieselDistributed(stamp(obj(b))));
        routes.put("POST /app/diesel/getdieselbydate", (b, p, u) -> {
            LocalDate day = date(b, "currentDate");
            List<JsonObject> found = onDay("diesel", day);
            if (found.isEmpty()) throw new Fail(404, "not_found", "No diesel stock for " + day);
            return found.get(0);
        });
        routes.put("GET /app/diesel/lastupdateobj", (b, p, u) -> {
            JsonObject last = latestDieselBefore(LocalDate.now());
            if (last == null) throw new Fail(404, "not_found", "No diesel stock before today");
            return last;
        });
        routes.put("POST /app/diesel/getdieselbyfromandtodates", (b, p, u) -> between("diesel", date(b, "fromDate"), date(b, "toDate")));

        routes.put("POST /app/item/create", (b, p, u) -> add("item", obj(b)));
        routes.put("GET /app/item/findall", (b, p, u) -> kind("item"));
        routes.put("POST /app/item/update/*", (b, p, u) -> merge(find("item", p), obj(b)));
        routes.put("POST /app/useditems/createorupdate", (b, p, u) -> {
            for (JsonObject usage : objects(b)) add("useditems", usage);
            return ok();
        });

        routes.put("POST /app/cost/create", (b, p, u) -> add("cost", obj(b)));
        routes.put("POST /app/challan/create", (b, p, u) -> add("challan", obj(b)));
        routes.put("POST /app/block/create", (b, p, u) -> add("block", obj(b)));
        routes.put("POST /app/expenses/createorupdate", (b, p, u) -> add("expenses", obj(b)));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Copies of the records stored under kind, in the order they were stored. */
    public synchronized List<JsonObject> stored(String kind) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject record : kind(kind)) copies.add(record.deepCopy());
        return copies;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        Object answer;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            if (method.equals("POST") && path.equals("/oauth/token")) {
                answer = login(text);
            } else {
                String param = null;
                Route route = routes.get(method + " " + path);
                if (route == null) {
                    int cut = path.lastIndexOf('/');
                    route = routes.get(method + " " + path.substring(0, cut) + "/*");
                    param = decode(path.substring(cut + 1));
                }
                if (route == null) throw new Fail(404, "not_found", "No endpoint " + method + " " + path);
                String header = exchange.getRequestHeaders().getFirst("Authorization");
                JsonObject user = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7).trim()) : null;
                if (user == null) throw new Fail(401, "invalid_token", "Invalid access token");
                answer = route.handle(text.trim().isEmpty() ? null : GSON.fromJson(text, JsonElement.class), param, user);
            }
        } catch (RuntimeException e) {
            Fail fail = e instanceof Fail ? (Fail) e : new Fail(400, "bad_request", e.toString());
            JsonObject error = new JsonObject();
            error.addProperty("error", fail.error);
            // ExpensesFragment reads the description under "message".
            error.addProperty(path.startsWith("/app/expenses/") ? "message" : "error_description", fail.getMessage());
            status = fail.status;
            answer = error;
        }
        byte[] out = GSON.toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JsonObject login(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        for (JsonObject user : kind("user")) {
            if (user.has("password") && Objects.equals(str(user, "userName"), fields.get("username"))
                    && Objects.equals(str(user, "password"), fields.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "bearer");
                return answer;
            }
        }
        throw new Fail(400, "invalid_grant", "Bad credentials");
    }

    /** With a password the user is a SUPERVISER who can sign in, without one a LABOUR. */
    private JsonObject createUser(JsonObject user) {
        for (JsonObject other : kind("user")) {
            if (Objects.equals(str(other, "userName"), str(user, "userName"))) {
                throw new Fail(400, "user_exists", "User " + str(user, "userName") + " already exists");
            }
        }
        String password = str(user, "password");
        if (password == null || password.isEmpty()) user.remove("password");
        user.addProperty("appUserRole", user.has("password") ? "SUPERVISER" : "LABOUR");
        return withoutPassword(add("user", user));
    }

    /** All or nothing: refused when any user already has an attendance that day. */
    private JsonObject createAttendance(List<JsonObject> rows) {
        for (JsonObject row : rows) {
            for (JsonObject old : kind("attendance")) {
                if (Objects.equals(str(old, "appUserId"), str(row, "appUserId")) && day(old).equals(day(stamp(row)))) {
                    throw new Fail(400, "already_exists", "Attendance of " + str(row, "appUserName") + " on " + day(row) + " is already updated");
                }
            }
        }
        for (JsonObject row : rows) {
            row.addProperty("absent", 1f - number(row, "present").floatValue());
            add("attendance", row);
        }
        return ok();
    }

    /** Each row names its record by id, or else by appUserId on its createdTs day (today if none). */
    private JsonObject updateAttendanceList(List<JsonObject> rows) {
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject row : rows) {
            String id = str(row, "id");
            LocalDate day = row.has("createdTs") ? day(row) : LocalDate.now();
            JsonObject target = null;
            for (JsonObject old : kind("attendance")) {
                if (id != null ? id.equals(str(old, "id"))
                        : Objects.equals(str(old, "appUserId"), str(row, "appUserId")) && day(old).equals(day)) target = old;
            }
            if (target == null) throw new Fail(404, "not_found", "No attendance of " + str(row, "appUserName") + " on " + day);
            targets.add(target);
        }
        for (int i = 0; i < rows.size(); i++) {
            JsonObject record = merge(targets.get(i), rows.get(i));
            record.addProperty("absent", 1f - number(record, "present").floatValue());
        }
        return ok();
    }

    /** Per user over the range: days present and absent, overtime hours. */
    private List<JsonObject> totalAttendance(JsonObject query) {
        Map<String, JsonObject> totals = new LinkedHashMap<>();
        for (JsonObject row : between("attendance", date(query, "fromDate"), date(query, "toDate"))) {
            JsonObject total = totals.computeIfAbsent(str(row, "appUserId"), userId -> {
                JsonObject fresh = new JsonObject();
                fresh.addProperty("appUserId", userId);
                fresh.addProperty("appUserName", str(row, "appUserName"));
                fresh.addProperty("formDate", str(query, "fromDate"));
                fresh.addProperty("toDate", str(query, "toDate"));
                return fresh;
            });
            total.addProperty("noOfDaysPresent", number(total, "noOfDaysPresent").add(number(row, "present")));
            total.addProperty("noOfDaysAbsent", number(total, "noOfDaysAbsent").add(number(row, "absent")));
            total.addProperty("overTimehr", plain(number(total, "overTimehr").add(number(row, "overTimehr"))));
        }
        return new ArrayList<>(totals.values());
    }

    /** Each row gets its machine's registration number; refused whole if a machine is unknown. */
    private JsonObject createUsedMachinery(List<JsonObject> rows) {
        for (JsonObject row : rows) {
            row.addProperty("machineryRegNo", str(find("machinery", str(row, "machineryId")), "regNumber"));
        }
        for (JsonObject row : rows) add("usedmachinery", row);
        return ok();
    }

    /** The machine's last usage on that day, also in the name, regNo and blockNumber fields. */
    private JsonObject usedMachineryByRegNo(String regNo, LocalDate day) {
        JsonObject machine = null;
        for (JsonObject m : kind("machinery")) {
            if (regNo.equals(str(m, "regNumber"))) machine = m;
        }
        if (machine == null) throw new Fail(404, "not_found", "No machinery with registration number " + regNo);
        JsonObject usage = null;
        for (JsonObject used : onDay("usedmachinery", day)) {
            if (Objects.equals(str(used, "machineryId"), str(machine, "id"))) usage = used;
        }
        if (usage == null) throw new Fail(404, "not_found", "No usage of " + regNo + " on " + day);
        JsonObject answer = usage.deepCopy();
        answer.add("name", usage.get("machineryName"));
        answer.add("regNo", usage.get("machineryRegNo"));
        answer.add("blockNumber", usage.get("blockNo"));
        return answer;
    }

    /** One record per day; yesterday's balance is the total of the latest earlier record. */
    private JsonObject createDiesel(JsonObject diesel) {
        LocalDate day = day(diesel);
        if (!onDay("diesel", day).isEmpty()) throw new Fail(400, "already_exists", "Diesel stock of " + day + " is already updated");
        JsonObject previous = latestDieselBefore(day);
        diesel.addProperty("recieved", plain(number(diesel, "recieved")));
        diesel.addProperty("yesterdayBalance", previous == null ? "0" : str(previous, "totalBalance"));
        if (!diesel.has("distributedTo")) diesel.add("distributedTo", new JsonArray());
        balance(diesel);
        return add("diesel", diesel);
    }

    /** Adds the distribution to the day's record, which must exist. */
    private JsonObject updateDieselDistributed(JsonObject update) {
        List<JsonObject> found = onDay("diesel", day(update));
        if (found.isEmpty()) throw new Fail(404, "not_found", "No diesel stock for " + day(update) + ", update the stock first");
        JsonObject diesel = found.get(0);
        diesel.getAsJsonArray("distributedTo").addAll(update.getAsJsonArray("distributedTo"));
        balance(diesel);
        return diesel;
    }

    /** totalBalance = yesterdayBalance + recieved - every useOfDiesel. */
    private void balance(JsonObject diesel) {
        BigDecimal total = number(diesel, "yesterdayBalance").add(number(diesel, "recieved"));
        for (JsonElement to : diesel.getAsJsonArray("distributedTo")) {
            total = total.subtract(number(to.getAsJsonObject(), "useOfDiesel"));
        }
        diesel.addProperty("totalBalance", plain(total));
        diesel.addProperty("updatedTs", today());
    }

    private JsonObject latestDieselBefore(LocalDate day) {
        JsonObject latest = null;
        for (JsonObject diesel : kind("diesel")) {
            if (day(diesel).isBefore(day) && (latest == null || !day(diesel).isBefore(day(latest)))) latest = diesel;
        }
        return latest;
    }

    // ---- store helpers

    private List<JsonObject> kind(String kind) {
        return store.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private JsonObject add(String kind, JsonObject record) {
        stamp(record).addProperty("id", String.valueOf(++lastId));
        kind(kind).add(record);
        return record;
    }

    private JsonObject find(String kind, String id) {
        for (JsonObject record : kind(kind)) {
            if (str(record, "id").equals(id)) return record;
        }
        throw new Fail(404, "not_found", "No " + kind + " with id " + id);
    }

    /** Copies every field of changes but the id into record. */
    private static JsonObject merge(JsonObject record, JsonObject changes) {
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
            if (!field.getKey().equals("id")) record.add(field.getKey(), field.getValue());
        }
        return record;
    }

    private List<JsonObject> between(String kind, LocalDate from, LocalDate to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : kind(kind)) {
            if (!day(record).isBefore(from) && !day(record).isAfter(to)) found.add(record);
        }
        return found;
    }

    private List<JsonObject> onDay(String kind, LocalDate day) {
        return between(kind, day, day);
    }

    // ---- value helpers

    private static JsonObject stamp(JsonObject record) {
        if (str(record, "createdTs") == null) record.addProperty("createdTs", today());
        return record;
    }

    /** Today as the app writes it. */
    private static String today() {
        return LocalDate.now() + "T00:00:00.000Z";
    }

    private static LocalDate day(JsonObject record) {
        return parseDay(str(record, "createdTs"));
    }

    private static LocalDate date(JsonElement body, String field) {
        return parseDay(str(obj(body), field));
    }

    private static LocalDate parseDay(String text) {
        Matcher m = DATE.matcher(text == null ? "" : text);
        if (!m.find()) throw new Fail(400, "invalid_request", "Missing or unreadable date: " + text);
        return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A missing or empty number counts as 0. */
    private static BigDecimal number(JsonObject o, String field) {
        String text = str(o, field);
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    private static String plain(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }

    private static JsonObject obj(JsonElement body) {
        return body.getAsJsonObject();
    }

    private static List<JsonObject> objects(JsonElement body) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "ok");
        return ok;
    }

    /** A path segment, where "+" is itself. */
    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), UTF_8);
    }
}
