// Stand-in for the event's server, which can't be had here: a small HTTP server on localhost
// answering the requests of com.briravel.leads.network.ApiService from a JSON data file of
// accounts, events and badge records, and keeping posted cards in memory per event.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventServer {

    private final HttpServer server;
    private final JsonArray accounts;
    private final JsonArray events;
    private final JsonObject records;
    private final Map<Long, List<JsonObject>> posted = new HashMap<>();

    private EventServer(int port, JsonObject data) throws IOException {
        accounts = data.getAsJsonArray("accounts");
        events = data.getAsJsonArray("events");
        records = data.getAsJsonObject("records");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Reads the data file and returns a running server. */
    public static EventServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        EventServer s = new EventServer(port, data);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The cards posted for an event so far, in order. */
    public synchronized List<JsonObject> postedCards(long eventId) {
        return new ArrayList<>(posted.getOrDefault(eventId, new ArrayList<>()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            reply = answer(path, params, new String(body, StandardCharsets.UTF_8));
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = "error: " + e;
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status + " " + reply);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String answer(String path, Map<String, String> p, String body) {
        switch (path) {
            case "/login": {
                for (JsonElement e : accounts) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("login").getAsString().equals(p.get("login"))
                            && a.get("password").getAsString().equals(p.get("password"))) {
                        JsonObject r = new JsonObject();
                        r.addProperty("eventid", a.get("eventId").getAsLong());
                        r.addProperty("deviceid", a.get("deviceId").getAsLong());
                        r.addProperty("type", a.get("type").getAsString());
                        return r.toString();
                    }
                }
                return "ko";
            }
            case "/event/status": {
                long id = parseLong(p.get("eventId"));
                for (JsonElement e : events) {
                    JsonObject ev = e.getAsJsonObject();
                    if (ev.get("id").getAsLong() == id) {
                        return ev.get("open").getAsBoolean() ? "ok" : "ko";
                    }
                }
                return "ko";
            }
            case "/card/fetch": {
                String badge = p.get("badge");
                if (badge == null || accountFor(p.get("password"), null) == null) {
                    return "ko";
                }
                JsonElement record = records.get(badge.split(";", -1)[0].trim());
                return record == null ? "ko" : record.toString();
            }
            case "/card": {
                long eventId = parseLong(p.get("eventId"));
                if (accountFor(p.get("password"), eventId) == null) {
                    return "ko";
                }
                JsonObject card;
                try {
                    card = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    return "ko";
                }
                posted.computeIfAbsent(eventId, k -> new ArrayList<>()).add(card);
                return "ok";
            }
            case "/card/delete": {
                JsonObject a = accountFor(p.get("password"), null);
                if (a == null) {
                    return "ko";
                }
                List<JsonObject> cards = posted.get(a.get("eventId").getAsLong());
                if (cards != null) {
                    cards.removeIf(c -> c.has("badge") && !c.get("badge").isJsonNull()
                            && c.get("badge").getAsString().equals(p.get("badge")));
                }
                return "ok";
            }
            default:
                return null;
        }
    }

    /** The account with this password (and on this event, when one is given), or null. */
    private JsonObject accountFor(String password, Long eventId) {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("password").getAsString().equals(password)
                    && (eventId == null || a.get("eventId").getAsLong() == eventId)) {
                return a;
            }
        }
        return null;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Args: [port] [dataFile], defaults 18765 and stubs/event-server-data.json. Runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/event-server-data.json");
        EventServer s = start(port, data);
        System.out.println("Event server on http://localhost:" + s.port() + " with " + data);
    }
}
