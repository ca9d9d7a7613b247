// Stand-in for the app's servers (api.navsite.example, file.navsite.example, api.navupdate.example,
// stats.example), which can't be had here. It listens on 127.0.0.1 only and is reached through the
// standard proxy settings (http.proxyHost/http.proxyPort), so requests arrive with the full URL and
// are answered by host and path from a data folder: navigations.json, news.json, hotkeys.json,
// sites.json, banners.json (groups by code) and versions.json, and files/<host>/<path> for the rest;
// a file there for an API route is sent as that route's whole answer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer implements HttpHandler {
    /** The query of each stat report received, in order. */
    public final List<String> reports = new CopyOnWriteArrayList<String>();
    private final File dataDir;
    private HttpServer server;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 and points the proxy settings at it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath();
            Map<String, String> query = query(uri.getRawQuery());
            String route = host + path;
            File raw = new File(dataDir, "files/" + route);
            if (raw.isFile()) {
                file(exchange, raw);
            } else if (route.equals("api.navsite.example/Nav/NavList")) {
                json(exchange, page(list("navigations.json"), query));
            } else if (route.equals("api.navsite.example/Nav/GetNetEaseNewsList")) {
                json(exchange, list("news.json"));
            } else if (route.equals("api.navsite.example/Nav/GetTopHitSearchList")) {
                json(exchange, page(list("hotkeys.json"), query));
            } else if (route.equals("api.navsite.example/Faster/WapFaster")) {
                json(exchange, page(list("sites.json"), query));
            } else if (route.equals("api.navsite.example/Nav/GetAdvertList")) {
                JsonElement group = read("banners.json").getAsJsonObject().get(query.get("code"));
                json(exchange, page(group == null ? new JsonArray() : group.getAsJsonArray(), query));
            } else if (route.equals("api.navupdate.example/VerUp/GetVerUp")) {
                json(exchange, page(newer(query), query));
            } else if (route.equals("stats.example/Stat/WapStatistics")) {
                reports.add(uri.getRawQuery());
                JsonObject ok = new JsonObject();
                ok.addProperty("status", 200);
                json(exchange, ok);
            } else {
                file(exchange, raw);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        exchange.close();
    }

    private JsonElement read(String name) throws IOException {
        File file = new File(dataDir, name);
        return file.exists() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JsonArray();
    }

    private JsonArray list(String name) throws IOException {
        return read(name).getAsJsonArray();
    }

    /** The versions of packName whose verCode is above the one asked with. */
    private JsonArray newer(Map<String, String> query) throws IOException {
        JsonArray versions = new JsonArray();
        int verCode = Integer.parseInt(query.getOrDefault("verCode", "0"));
        for (JsonElement element : list("versions.json")) {
            JsonObject version = element.getAsJsonObject();
            if (version.get("packName").getAsString().equals(query.get("packName"))
                    && version.get("verCode").getAsInt() > verCode) {
                versions.add(version);
            }
        }
        return versions;
    }

    /** The response envelope with page currPage of pageSize items (all items without a pageSize). */
    private static JsonObject page(JsonArray items, Map<String, String> query) {
        int count = items.size();
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", String.valueOf(Math.max(count, 1))));
        int currPage = Integer.parseInt(query.getOrDefault("currPage", "1"));
        JsonArray page = new JsonArray();
        for (int i = (currPage - 1) * pageSize; i >= 0 && i < Math.min(count, currPage * pageSize); i++) {
            page.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 200);
        data.addProperty("statusText", "OK");
        data.addProperty("currPage", currPage);
        data.addProperty("countPage", (count + pageSize - 1) / pageSize);
        data.addProperty("recordCount", count);
        data.add("apkList", page);
        return data;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Serves a file, or from a Range request's first byte on with status 206. */
    private static void file(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        String type = file.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        if (range != null && range.startsWith("bytes=")) {
            // Only the first byte of the Range is read, so an end byte or a list of ranges is
            // ignored and the rest of the file is always sent, unlike a full HTTP range reply.
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= bytes.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(exchange, 416, new byte[0], type);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            byte[] rest = new byte[bytes.length - from];
            System.arraycopy(bytes, from, rest, 0, rest.length);
            send(exchange, 206, rest, type);
        } else {
            send(exchange, 200, bytes, type);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
