// Stands in for the geocoding API the app calls through IOpenCage: GET {base}json?q=TEXT&key=KEY
// Searches the place list places.csv (system property geocode.places, else
// stubs/servers/standin/places.csv from the working directory).
// Runs alone: java stubs/servers/standin/GeocodeServer.java [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

public class GeocodeServer {

    public static HttpServer start(int port) throws IOException {
        // Lines after the header: name,state,country,lat,lng
        List<String> places = Files.readAllLines(Paths.get(
                System.getProperty("geocode.places", "stubs/servers/standin/places.csv")), StandardCharsets.UTF_8);
        places.remove(0);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, places));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        HttpServer server = start(port);
        System.out.println("Geocoding stand-in: -Dgeocode.base.url=http://127.0.0.1:"
                + server.getAddress().getPort() + "/geocode/v1/");
    }

    static void handle(HttpExchange exchange, List<String> places) throws IOException {
        String q = "";
        String key = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
                if (pair.startsWith("q=")) q = value.trim().toLowerCase(Locale.ROOT);
                if (pair.startsWith("key=")) key = value;
            }
        }
        if (key.isEmpty()) {
            // Only the presence of a key is checked; any non-empty value passes, where the real
            // service validates it.
            send(exchange, 401, "{\"status\":{\"code\":401,\"message\":\"missing or empty key\"},\"results\":[]}");
            return;
        }
        StringBuilder sb = new StringBuilder("{\"results\":[");
        boolean first = true;
        for (String line : places) {
            String[] p = line.split(",", -1);
            String formatted = p[1].isEmpty() ? p[0] + ", " + p[2] : p[0] + ", " + p[1] + ", " + p[2];
            // A place matches when its formatted name contains the query as a substring, in file
            // order, with no ranking; an empty q gives an empty 200 list, where the real service
            // answers 400.
            if (q.isEmpty() || !formatted.toLowerCase(Locale.ROOT).contains(q)) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"components\":{\"city\":").append(quote(p[0]));
            if (!p[1].isEmpty()) sb.append(",\"state\":").append(quote(p[1]));
            sb.append(",\"country\":").append(quote(p[2]))
                    .append("},\"formatted\":").append(quote(formatted))
                    .append(",\"geometry\":{\"lat\":").append(Double.parseDouble(p[3]))
                    .append(",\"lng\":").append(Double.parseDouble(p[4])).append("}}");
        }
        send(exchange, 200, sb.append("]}").toString());
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
