/*
 * Stand-in for the app's own HTTP server (the v1/... API behind ApiClient's base URL), which can't
 * be had: the JDK's HTTP server on 127.0.0.1 with in-memory state, its market data and settings
 * read from the classpath resource /market.json. One class per area; this one starts, stops and
 * routes, and holds the settings and the JSON helpers.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.security.*;
import java.text.*;
import java.util.*;
import java.util.concurrent.*;

public final class StubServer {
    static final Gson GSON = new Gson();
    static final TimeZone TEHRAN = TimeZone.getTimeZone("Asia/Tehran");
    static final SecureRandom RANDOM = new SecureRandom();

    interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    /** One request: query and form fields, raw body and the user named by the bearer token. */
    static final class Req {
        final Map<String, String> query, form;
        final String body;
        final UsersArea.User user;

        Req(Map<String, String> query, Map<String, String> form, String body, UsersArea.User user) {
            this.query = query;
            this.form = form;
            this.body = body;
            this.user = user;
        }

        String q(String key) {
            return query.get(key);
        }

        String f(String key) {
            return form.get(key);
        }

        JsonElement json() {
            return GSON.fromJson(body, JsonElement.class);
        }
    }

    final JsonObject data;
    public final UsersArea users;
    public final InboxArea inbox;
    public final MembershipArea membership;
    public final StockArea stock;
    public final SignalsArea signals;
    public final WatcherArea watcher;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> userRoutes = new HashSet<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/market.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        users = new UsersArea(this);
        inbox = new InboxArea(this);
        membership = new MembershipArea(this);
        stock = new StockArea(this);
        signals = new SignalsArea(this);
        watcher = new WatcherArea(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 5001);
        System.out.println(server.baseUrl());
    }

    // Test hooks for the settings sent with POST v1/users and the market state.

    public synchronized void setMaintenance(boolean mode, String message) {
        JsonObject m = data.getAsJsonObject("maintenance");
        m.addProperty("mode", mode);
        m.addProperty("message", message);
    }

    public synchronized void setVersion(int code, String type) {
        data.getAsJsonObject("version").addProperty("code", code);
        data.getAsJsonObject("version").addProperty("type", type);
    }

    public synchronized void setMarketOpen(boolean open) {
        data.getAsJsonObject("market").addProperty("open", open);
    }

    boolean marketOpen() {
        return data.getAsJsonObject("market").get("open").getAsBoolean();
    }

    JsonObject settings() {
        return obj("version", data.get("version"), "version_gp", data.get("version_gp"), "maintenance", data.get("maintenance"), "config", data.get("config"));
    }

    /** key is "METHOD path"; userOnly answers 401 when the bearer names no user. */
    void route(String key, boolean userOnly, Handler handler) {
        routes.put(key, handler);
        if (userOnly) {
            userRoutes.add(key);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String body = read(ex.getRequestBody());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            boolean isJson = body.trim().startsWith("{") || body.trim().startsWith("[");
            Handler handler = routes.get(key);
            JsonElement result = null;
            synchronized (this) {
                UsersArea.User user = users.byToken(token);
                if (handler == null) {
                    status = 404;
                } else if (user == null && userRoutes.contains(key)) {
                    status = 401;
                } else {
                    result = handler.handle(new Req(fields(ex.getRequestURI().getRawQuery()), fields(isJson ? null : body), body, user));
                    status = result == null ? 404 : 200;
                }
                out = status == 200 ? GSON.toJson(result) : "{\"error\":" + status + "}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "{\"error\":500}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /** Parses a=1&b=2 (query string or form body). */
    private static Map<String, String> fields(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    // JSON helpers shared by the areas.

    /** Builds an object from key, value pairs; null values are left out, Dates go out as ISO-8601. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value != null) {
            o.add(key, value instanceof JsonElement ? (JsonElement) value : value instanceof Date ? new JsonPrimitive(iso((Date) value)) : GSON.toJsonTree(value));
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String randomToken(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Tehran-time date as Persian (Jalali) "yyyy/MM/dd" followed by separator and "HH:mm". */
    static String jalali(Date date, String separator) {
        Calendar cal = Calendar.getInstance(TEHRAN);
        cal.setTime(date);
        int gy = cal.get(Calendar.YEAR), gm = cal.get(Calendar.MONTH) + 1, gd = cal.get(Calendar.DAY_OF_MONTH);
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(Locale.US, "%04d/%02d/%02d%s%02d:%02d", jy, jm, jd, separator, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }
}
