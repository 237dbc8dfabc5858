package standins;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-ins for the three servers the app talks to, on one port of 127.0.0.1:
 * - the account server (POST /api/userinfo), a licence check that answers "not active" with no
 *   playlist for every device, whatever is sent;
 * - the category server (GET /api/categories/{live,vod,series}?id_server=), which answers from
 *   its data file for the server id asked, an unknown id getting an empty list;
 * - an Xtream-style IPTV panel (player_api.php, panel_api.php, xmltv.php), which computes every
 *   answer from the catalogue in stubs/data/catalogue.json; wrong credentials get auth 0, and a user's status is
 *   "Active" while its exp_date lies ahead, else "Expired".
 * start() points the app at it through the "octadev.servers" setting that AppConst reads.
 */
public class StandIns {
    private static final Gson GSON = new Gson();
    private final JsonObject catalogue;
    private final HttpServer server;

    private StandIns(int port) throws IOException {
        catalogue = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/catalogue.json")), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-ins once per process and points the app's server setting at them; returns
     * their address, e.g. http://127.0.0.1:40123, which is also a playlist's panel host.
     */
    public static synchronized String start() throws IOException {
        String servers = System.getProperty("octadev.servers");
        if (servers == null) {
            servers = "http://127.0.0.1:" + new StandIns(0).server.getAddress().getPort() + "/";
            System.setProperty("octadev.servers", servers);
        }
        return servers.substring(0, servers.length() - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String contentType = "application/json";
        String body;
        if (path.equals("/api/userinfo")) {
            body = "{\"status\":0,\"playlist\":[]}";
        } else if (path.startsWith("/api/categories/")) {
            body = categories(path.substring("/api/categories/".length()), query.get("id_server"));
        } else if (path.equals("/player_api.php") || path.equals("/panel_api.php") || path.equals("/xmltv.php")) {
            JsonObject user = user(query.get("username"), query.get("password"));
            if (user == null) {
                body = "{\"user_info\":{\"auth\":0}}";
            } else if (path.equals("/xmltv.php")) {
                contentType = "application/xml";
                body = xmltv();
            } else if (path.equals("/panel_api.php")) {
                body = panel(user, exchange);
            } else {
                body = player(user, query, exchange);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private String categories(String kind, String serverId) {
        JsonObject byServer = catalogue.getAsJsonObject("category_server");
        JsonObject data = new JsonObject();
        data.add("data", serverId != null && byServer.has(serverId) && byServer.getAsJsonObject(serverId).has(kind)
                ? byServer.getAsJsonObject(serverId).get(kind) : new JsonArray());
        return data.toString();
    }

    private JsonObject user(String username, String password) {
        for (JsonElement element : catalogue.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username) && user.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject user, HttpExchange exchange) {
        JsonObject userInfo = user.deepCopy();
        userInfo.addProperty("auth", 1);
        userInfo.addProperty("status", user.get("exp_date").getAsLong() * 1000 > System.currentTimeMillis() ? "Active" : "Expired");
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("url", exchange.getLocalAddress().getAddress().getHostAddress());
        serverInfo.addProperty("port", String.valueOf(exchange.getLocalAddress().getPort()));
        JsonObject login = new JsonObject();
        login.add("user_info", userInfo);
        login.add("server_info", serverInfo);
        return login;
    }

    private String panel(JsonObject user, HttpExchange exchange) {
        JsonObject panel = login(user, exchange);
        JsonObject categories = new JsonObject();
        categories.add("live", catalogue.get("live_categories"));
        categories.add("movie", catalogue.get("movie_categories"));
        categories.add("series", catalogue.get("series_categories"));
        panel.add("categories", categories);
        JsonObject available = new JsonObject();
        int num = 1;
        for (JsonElement element : catalogue.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            channel.addProperty("num", String.valueOf(num++));
            channel.addProperty("stream_type", "live");
            available.add(channel.get("stream_id").getAsString(), channel);
        }
        for (JsonElement element : catalogue.getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            JsonObject channel = new JsonObject();
            for (String key : new String[]{"stream_id", "name", "category_id", "container_extension", "rating", "added"}) {
                channel.add(key, movie.get(key));
            }
            channel.addProperty("num", String.valueOf(num++));
            channel.addProperty("stream_type", "movie");
            available.add(movie.get("stream_id").getAsString(), channel);
        }
        panel.add("available_channels", available);
        return panel.toString();
    }

    private String player(JsonObject user, Map<String, String> query, HttpExchange exchange) {
        String action = query.getOrDefault("action", "");
        switch (action) {
            case "get_series": {
                JsonArray list = new JsonArray();
                int num = 1;
                for (JsonElement element : catalogue.getAsJsonArray("series")) {
                    JsonObject serie = element.getAsJsonObject().deepCopy();
                    serie.remove("seasons");
                    serie.addProperty("num", String.valueOf(num++));
                    list.add(serie);
                }
                return list.toString();
            }
            case "get_vod_info":
                for (JsonElement element : catalogue.getAsJsonArray("movies")) {
                    JsonObject movie = element.getAsJsonObject();
                    if (movie.get("stream_id").getAsString().equals(query.get("vod_id"))) {
                        JsonObject info = movie.deepCopy();
                        info.addProperty("movie_image", "http://" + host(exchange) + "/images/" + movie.get("stream_id").getAsString() + ".png");
                        JsonArray backdrops = new JsonArray();
                        backdrops.add("http://" + host(exchange) + "/images/backdrop" + movie.get("stream_id").getAsString() + ".png");
                        info.add("backdrop_path", backdrops);
                        JsonObject answer = new JsonObject();
                        answer.add("info", info);
                        return answer.toString();
                    }
                }
                return "{\"info\":[]}";
            case "get_series_info":
                for (JsonElement element : catalogue.getAsJsonArray("series")) {
                    JsonObject serie = element.getAsJsonObject();
                    if (serie.get("series_id").getAsString().equals(query.get("series_id"))) {
                        JsonObject info = serie.deepCopy();
                        info.remove("seasons");
                        JsonObject episodes = new JsonObject();
                        for (Map.Entry<String, JsonElement> season : serie.getAsJsonObject("seasons").entrySet()) {
                            JsonArray list = new JsonArray();
                            for (JsonElement e : season.getValue().getAsJsonArray()) {
                                JsonObject episode = e.getAsJsonObject().deepCopy();
                                episode.addProperty("season", Integer.parseInt(season.getKey()));
                                list.add(episode);
                            }
                            episodes.add(season.getKey(), list);
                        }
                        JsonObject answer = new JsonObject();
                        answer.add("info", info);
                        answer.add("episodes", episodes);
                        return answer.toString();
                    }
                }
                return "{\"info\":[]}";
            // Any other action, such as get_live_streams, gets the login answer instead of a list
            // of streams.
            default:
                return login(user, exchange).toString();
        }
    }

    private static String host(HttpExchange exchange) {
        return exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort();
    }

    /** Four programmes a channel, an hour each, from an hour before the current one. */
    private String xmltv() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        long hour = 3600_000L;
        long start = System.currentTimeMillis() / hour * hour - hour;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        JsonArray titles = catalogue.getAsJsonArray("programmes");
        for (JsonElement element : catalogue.getAsJsonArray("channels")) {
            String channel = element.getAsJsonObject().get("epg_channel_id").getAsString();
            for (int i = 0; i < titles.size(); i++) {
                xml.append("  <programme start=\"").append(format.format(start + i * hour))
                        .append("\" stop=\"").append(format.format(start + (i + 1) * hour))
                        .append("\" channel=\"").append(channel).append("\">\n")
                        .append("    <title>").append(titles.get(i).getAsString()).append("</title>\n")
                        .append("    <desc>").append(titles.get(i).getAsString()).append(" on ").append(channel).append("</desc>\n")
                        .append("  </programme>\n");
            }
        }
        return xml.append("</tv>\n").toString();
    }
}
