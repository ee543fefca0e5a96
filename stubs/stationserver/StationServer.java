/*
 * Stand-in for the app's station directory server, which is not to be had here: a small HTTP server
 * (JDK only) that answers the app's requests from stations.tsv and settings.properties beside it,
 * serves each station's image and an endless audio stream for each station.
 * Start: java -cp target/classes stationserver.StationServer PORT
 */
package stationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StationServer {

    static final String DATA_DIR = "stubs/stationserver/";
    /** The keys every station row of an answer carries, as the app reads them. */
    private static final String[] STATION_KEYS = {"name", "url", "img", "radioId", "categoryId", "categoryName", "isWebRadio", "postName"};

    private final HttpServer server;
    private final List<Map<String, String>> stations = new ArrayList<>();
    private final Properties settings = new Properties();

    public StationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "localhost:" + server.getAddress().getPort();
        List<String> lines = Files.readAllLines(Paths.get(DATA_DIR + "stations.tsv"), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.replace("{host}", host).split("\t");
            Map<String, String> station = new HashMap<>();
            for (int i = 0; i < header.length; i++) station.put(header[i], cells[i]);
            stations.add(station);
        }
        try (Reader reader = new FileReader(DATA_DIR + "settings.properties", StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StationServer server = new StationServer(Integer.parseInt(args[0]));
        System.out.println("Station server: " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = readForm(exchange);
        String id = form.getOrDefault("id", "");
        switch (path) {
            case "/api/settings":
                Map<String, String> values = new LinkedHashMap<>();
                for (String key : new String[]{"AdsShow", "NumberOfClick", "DBVersion", "UserCountry"}) values.put(key, settings.getProperty(key));
                send(exchange, 200, "application/json", toJson(values).getBytes(StandardCharsets.UTF_8));
                return;
            case "/api/categories":
                Map<String, Map<String, String>> categories = new LinkedHashMap<>();
                for (Map<String, String> s : stations) {
                    Map<String, String> category = new LinkedHashMap<>();
                    category.put("id", s.get("categoryId"));
                    category.put("name", s.get("categoryName"));
                    categories.putIfAbsent(s.get("categoryId"), category);
                }
                sendList(exchange, "categoryData", new ArrayList<>(categories.values()));
                return;
            case "/api/category":
                List<Map<String, String>> inCategory = select(s -> s.get("categoryId").equals(id));
                int limit = Integer.parseInt(form.getOrDefault("index", "" + inCategory.size()));
                sendStations(exchange, inCategory.subList(0, Math.min(limit, inCategory.size())));
                return;
            case "/api/search":
                String word = form.getOrDefault("radioName", "").toLowerCase();
                sendStations(exchange, select(s -> s.get("name").toLowerCase().contains(word)));
                return;
            case "/api/local":
                sendStations(exchange, select(s -> s.get("country").equals(id)));
                return;
            case "/api/radio":
                sendStations(exchange, select(s -> s.get("radioId").equals(id)));
                return;
            case "/api/userchoice":
                List<Map<String, String>> chosen = new ArrayList<>();
                for (String name : form.getOrDefault("idList", "").split(",")) chosen.addAll(select(s -> s.get("name").equals(name)));
                sendStations(exchange, chosen);
                return;
            default:
                String url = "http://localhost:" + server.getAddress().getPort() + path;
                List<Map<String, String>> imageOf = select(s -> s.get("img").equals(url));
                List<Map<String, String>> streamOf = select(s -> s.get("url").endsWith(path) && path.startsWith("/stream/"));
                if (!imageOf.isEmpty() && !path.contains("missing")) {
                    send(exchange, 200, "image/png", image(imageOf.get(0).get("radioId")));
                } else if (!streamOf.isEmpty()) {
                    stream(exchange);
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private List<Map<String, String>> select(Predicate<Map<String, String>> filter) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> s : stations) if (filter.test(s)) result.add(s);
        return result;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void sendStations(HttpExchange exchange, List<Map<String, String>> rows) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : rows) {
            Map<String, String> row = new LinkedHashMap<>();
            for (String key : STATION_KEYS) row.put(key, s.get(key));
            out.add(row);
        }
        sendList(exchange, "radioData", out);
    }

    private static void sendList(HttpExchange exchange, String key, List<Map<String, String>> rows) throws IOException {
        StringBuilder json = new StringBuilder("{\"" + key + "\":[");
        for (int i = 0; i < rows.size(); i++) json.append(i > 0 ? "," : "").append(toJson(rows.get(i)));
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String toJson(Map<String, String> values) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (json.length() > 1) json.append(',');
            json.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid PNG whose colour follows the station id. */
    private static byte[] image(String radioId) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((radioId.hashCode() % 12) / 12f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Silent MPEG audio frames at a steady pace, after a moment's connecting, until the listener hangs up. */
    private static void stream(HttpExchange exchange) {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(200, 0);
            Thread.sleep(300);
            while (true) {
                for (int i = 0; i < 10; i++) out.write(frame);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException hungUp) {
            exchange.close();
        }
    }
}
