// A stand-in for the app's REST server, for the tests and the start example only: the JDK's
// HttpServer serves the restaurants and their POS menus from a JSON data file, worked out per
// request, and the photos in stubs/photos.
package apistub;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** The port of the app's api_url_base. */
    public static final int PORT = 8089;
    private static final int PAGE_SIZE = 20;
    private static final List<String> LIST_FIELDS =
            List.of("restaurantId", "name", "address1", "cityName", "state", "distance", "primaryPhotoURL");
    private static final ObjectMapper mapper = new ObjectMapper();
    private static List<Map<String, Object>> data;
    private static HttpServer server;

    /** Starts the server once, with the data file named by -Dstub.data (default stubs/restaurants.json). */
    public static synchronized void start() throws IOException {
        if (data != null) {
            return;
        }
        data = mapper.readValue(new File(System.getProperty("stub.data", "stubs/restaurants.json")),
                new TypeReference<List<Map<String, Object>>>() { });
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/api/mobile/native/restaurants", exchange ->
                send(exchange, "application/json", mapper.writeValueAsBytes(restaurants(query(exchange)))));
        server.createContext("/api/posMenuMobileAPI/getPOSMenusForRestaurant", exchange ->
                send(exchange, "application/json", mapper.writeValueAsBytes(menus(query(exchange)))));
        server.createContext("/photos/", exchange -> {
            Path photo = Paths.get("stubs/photos").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            send(exchange, "image/png", Files.isRegularFile(photo) ? Files.readAllBytes(photo) : null);
        });
        server.start();
    }

    /** Stops the server, as when the network is down; start() brings it back. */
    public static synchronized void stop() {
        server.stop(0);
        data = null;
    }

    private static Map<String, Object> restaurants(Map<String, String> query) {
        boolean waitListOnly = Boolean.parseBoolean(query.get("waitListOnly"));
        boolean located = query.containsKey("lat") && query.containsKey("long");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> restaurant : data) {
            if ((query.get("groupId") == null || query.get("groupId").equals(String.valueOf(restaurant.get("groupId"))))
                    && (!waitListOnly || Boolean.TRUE.equals(restaurant.get("waitList")))) {
                Map<String, Object> copy = new LinkedHashMap<>(restaurant);
                copy.remove("posMenus");
                copy.put("primaryPhotoURL", "http://localhost:" + PORT + restaurant.get("primaryPhotoURL"));
                if (located) {
                    copy.put("distance", miles(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("long")),
                            ((Number) restaurant.get("latitude")).doubleValue(), ((Number) restaurant.get("longitude")).doubleValue()));
                }
                if (Boolean.parseBoolean(query.get("reduced"))) {
                    copy.keySet().retainAll(LIST_FIELDS);
                }
                found.add(copy);
            }
        }
        if (located) {
            found.sort(Comparator.comparing(restaurant -> (Double) restaurant.get("distance")));
        }
        int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), found.size());
        Map<String, Object> restaurantReturn = new LinkedHashMap<>();
        restaurantReturn.put("restaurants", found.subList(offset, Math.min(offset + PAGE_SIZE, found.size())));
        if (Boolean.parseBoolean(query.get("withCount"))) {
            restaurantReturn.put("totalCount", found.size());
        }
        return Map.of("restaurantReturn", restaurantReturn);
    }

    /** The restaurant's menus; one without hours is not served now, one that opens when it closes never closes. */
    private static Map<String, Object> menus(Map<String, String> query) {
        List<Map<String, Object>> menus = new ArrayList<>();
        LocalTime now = LocalTime.now();
        for (Map<String, Object> restaurant : data) {
            if (String.valueOf(restaurant.get("restaurantId")).equals(query.get("restaurantId")) && restaurant.containsKey("posMenus")) {
                for (Map<String, Object> menu : (List<Map<String, Object>>) restaurant.get("posMenus")) {
                    Map<String, Object> copy = new LinkedHashMap<>(menu);
                    boolean available = false;
                    if (menu.containsKey("opens") && menu.containsKey("closes")) {
                        LocalTime opens = LocalTime.parse((String) menu.get("opens"));
                        LocalTime closes = LocalTime.parse((String) menu.get("closes"));
                        available = opens.isBefore(closes) ? !now.isBefore(opens) && now.isBefore(closes)
                                : !now.isBefore(opens) || now.isBefore(closes);
                    }
                    copy.put("menuCurrentlyAvailable", available);
                    menus.add(copy);
                }
            }
        }
        return Map.of("posMenus", menus);
    }

    private static double miles(double lat1, double long1, double lat2, double long2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLong = Math.toRadians(long2 - long1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLong / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Sends the body, or 404 when there is none. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
