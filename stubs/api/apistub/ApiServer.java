// Stand-in for the app's API server, which can't be had here. It serves every call of
// tv.talvono.app.api.APIInterface on loopback from stubs/api/data.json; the tests and the start
// example run it and point the app at it with the system property "api.url".
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs users in with the shipped passwords, issues bearer tokens that expire, and answers each
 * data call from the data file. Guide times in the file are times of the current UTC day.
 */
public class ApiServer {

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();

    private ApiServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port with the shipped data. */
    public static ApiServer start() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/api/data.json"), StandardCharsets.UTF_8)) {
            return new ApiServer(new Gson().fromJson(reader, JsonObject.class));
        }
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Opens the user's subscription (status 1). Only tests call this; the data ships every user closed. */
    public synchronized void openUser(String username) {
        findUser(username).addProperty("status", 1);
    }

    private JsonObject findUser(String username) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("auth") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = parse(readBody(exchange.getRequestBody()));
            JsonObject user = findUser(form.getOrDefault("username", ""));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                send(exchange, 401, message("İstifadəçi adı və ya şifrə yanlışdır"));
                return;
            }
            String token = UUID.randomUUID().toString();
            long expired = System.currentTimeMillis() / 1000 + data.get("token_lifetime_seconds").getAsLong();
            sessions.put(token, user);
            expiries.put(token, expired);
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            body.addProperty("expired", expired);
            send(exchange, 200, body);
            return;
        }
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
        Long expiry = expiries.get(token);
        if (expiry == null || expiry <= System.currentTimeMillis() / 1000) {
            send(exchange, 401, message("Unauthorized"));
            return;
        }
        JsonObject user = sessions.get(token);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        switch (path) {
            case "index":
            case "user-info-android":
                break;
            case "tv/categories":
                body.add("url", data.get("category_url"));
                body.add("data", data.get("categories"));
                break;
            case "tv/channels-list-all":
                body.add("data", channels());
                break;
            case "tv/epg":
                body.add("data", guide(query.get("id")));
                break;
            case "tv/apps":
                JsonObject apps = new JsonObject();
                apps.add("apps", data.get("apps"));
                body.add("data", apps);
                break;
            case "tv/tutorials":
                body.add("data", data.get("tutorials"));
                break;
            case "tv/contact":
                body.add("data", data.get("contact"));
                break;
            case "tv/about":
                JsonObject about = new JsonObject();
                about.add("info", data.get("about"));
                body.add("data", about);
                break;
            case "tv/payment-info":
                JsonArray payments = new JsonArray();
                JsonObject payment = new JsonObject();
                payment.add("url", data.get("payment_url"));
                payments.add(payment);
                body.add("data", payments);
                break;
            case "tv/user-info-android":
                JsonObject info = user.deepCopy();
                info.remove("password");
                body.add("data", info);
                break;
            default:
                send(exchange, 404, message("Not found"));
                return;
        }
        send(exchange, 200, body);
    }

    /** Every channel with its category, quality, language and the titles of now and next. */
    private JsonArray channels() {
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "url", "logo", "chn_epg"}) {
                item.add(key, channel.get(key));
            }
            JsonObject category = new JsonObject();
            category.addProperty("genre_id", channel.get("genre_id").getAsString());
            for (JsonElement genre : data.getAsJsonArray("categories")) {
                if (genre.getAsJsonObject().get("genre_id").equals(channel.get("genre_id"))) {
                    category.add("genre_name", genre.getAsJsonObject().get("genre_name"));
                }
            }
            item.add("category", category);
            JsonObject quality = new JsonObject();
            quality.add("qos_code", channel.get("qos_code"));
            item.add("quality", quality);
            JsonObject language = new JsonObject();
            language.add("lang_name", channel.get("lang_name"));
            item.add("language", language);
            JsonArray nowNext = new JsonArray();
            for (JsonElement entry : entries(channel)) {
                if (entry.getAsJsonObject().get("epg_stop").getAsLong() > now && nowNext.size() < 2) {
                    JsonObject title = new JsonObject();
                    title.add("epg_title", entry.getAsJsonObject().get("epg_title"));
                    nowNext.add(title);
                }
            }
            item.add("epg", nowNext);
            list.add(item);
        }
        return list;
    }

    /** The guide of the channel with this id, or a message when it has none. */
    private JsonObject guide(String id) {
        JsonObject result = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (channel.get("id").getAsString().equals(id) && channel.getAsJsonArray("guide").size() > 0) {
                result.add("epg", entries(channel));
                return result;
            }
        }
        result.addProperty("message", "Bu kanal üçün proqram yoxdur");
        return result;
    }

    /** The channel's guide entries with start and stop in unix seconds of the current UTC day. */
    private static JsonArray entries(JsonObject channel) {
        long midnight = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        JsonArray entries = new JsonArray();
        for (JsonElement element : channel.getAsJsonArray("guide")) {
            JsonObject entry = new JsonObject();
            entry.add("epg_title", element.getAsJsonObject().get("title"));
            entry.addProperty("epg_start", midnight + seconds(element.getAsJsonObject().get("start").getAsString()));
            entry.addProperty("epg_stop", midnight + seconds(element.getAsJsonObject().get("stop").getAsString()));
            entries.add(entry);
        }
        return entries;
    }

    private static long seconds(String time) {
        return time.equals("24:00") ? 86400 : LocalTime.parse(time).toSecondOfDay();
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
