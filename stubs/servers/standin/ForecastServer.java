// Stands in for the forecast API the app calls through IDarkSky: GET {base}{lat},{lon}?exclude=..&units=..
// The answer is computed from the coordinates, the current time and the unit set by a simple
// deterministic weather model. Runs alone: java stubs/servers/standin/ForecastServer.java [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Locale;

public class ForecastServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ForecastServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = start(port);
        System.out.println("Forecast stand-in: -Dforecast.base.url=http://127.0.0.1:"
                + server.getAddress().getPort() + "/forecast/KEY/");
    }

    /**
     * Only the last path segment is read, so any key segment, even a wrong one, is accepted, where
     * the real API rejects a bad key; the exclude parameter is ignored, and every block always
     * comes back.
     */
    static void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"code\":405,\"error\":\"Method not allowed\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String[] location = path.substring(path.lastIndexOf('/') + 1).split(",");
        double lat;
        double lon;
        try {
            if (location.length != 2) throw new NumberFormatException();
            lat = Double.parseDouble(location[0]);
            lon = Double.parseDouble(location[1]);
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"code\":400,\"error\":\"The given location is invalid.\"}");
            return;
        }
        String units = "us";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("units="))
                    units = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        send(exchange, 200, forecast(lat, lon, units, System.currentTimeMillis() / 1000));
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String resolveUnits(String units, double lat, double lon) {
        if (!"auto".equals(units))
            return units.equals("si") || units.equals("ca") || units.equals("uk2") ? units : "us";
        // auto picks units from rough latitude and longitude boxes tested in order, not from the
        // country: 45,-75 lies in the first box and gets us, though the ca box holds it as well.
        if (lat >= 24 && lat < 49 && lon >= -125 && lon <= -66) return "us";
        if (lat >= 49 && lat <= 61 && lon >= -8.7 && lon <= 1.8) return "uk2";
        if (lat >= 41.7 && lat <= 83 && lon >= -141 && lon <= -52) return "ca";
        return "si";
    }

    /**
     * No minutely or alerts block is produced, though the real API sends them where it has them.
     */
    static String forecast(double lat, double lon, String requestedUnits, long now) {
        String units = resolveUnits(requestedUnits, lat, lon);
        // The zone is whole hours from longitude alone, so lon -74 gives round(-4.93) = -5 and
        // Etc/GMT+5, where the real API returns the place's named time zone and an offset field.
        int tz = (int) Math.round(lon / 15);
        // Etc/GMT ids have the sign inverted: Etc/GMT-3 is UTC+3.
        String timezone = tz == 0 ? "Etc/GMT" : "Etc/GMT" + (tz > 0 ? "-" + tz : "+" + (-tz));
        long localDay = Math.floorDiv(now + tz * 3600L, 86400L);

        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.ROOT, "{\"latitude\":%.4f,\"longitude\":%.4f,\"timezone\":\"%s\",\"currently\":",
                lat, lon, timezone));
        point(sb, lat, lon, tz, units, now);
        sb.append(",\"hourly\":{\"data\":[");
        long hour = now - Math.floorMod(now, 3600L);
        for (int i = 0; i < 48; i++) {
            if (i > 0) sb.append(',');
            point(sb, lat, lon, tz, units, hour + i * 3600L);
        }
        sb.append("]},\"daily\":{\"data\":[");
        for (int i = 0; i < 8; i++) {
            if (i > 0) sb.append(',');
            day(sb, lat, lon, tz, units, localDay + i);
        }
        // flags carries only units; the real response also lists data sources.
        sb.append("]},\"flags\":{\"units\":\"").append(units).append("\"}}");
        return sb.toString();
    }

    // Model values, all in SI units; t is epoch seconds.

    static double localDays(int tz, long t) {
        return (t + tz * 3600L) / 86400.0;
    }

    static double declination(long t) {
        int doy = LocalDate.ofEpochDay(Math.floorDiv(t, 86400L)).getDayOfYear();
        return Math.toRadians(-23.44) * Math.cos(2 * Math.PI / 365 * (doy + 10));
    }

    static double sunElevationSin(double lat, double lon, long t) {
        double solarHour = Math.floorMod(t, 86400L) / 3600.0 + lon / 15;
        double h = Math.toRadians((solarHour - 12) * 15);
        double phi = Math.toRadians(lat);
        double d = declination(t);
        return Math.sin(phi) * Math.sin(d) + Math.cos(phi) * Math.cos(d) * Math.cos(h);
    }

    static boolean sunUp(double lat, double lon, long t) {
        return sunElevationSin(lat, lon, t) > Math.sin(Math.toRadians(-0.833));
    }

    static double cloud(double lat, double lon, int tz, long t) {
        double days = localDays(tz, t);
        double c = 0.5 + 0.45 * Math.sin(days * 2.3 + lat * 0.1 + lon * 0.07) + 0.1 * Math.sin(days * 12);
        return Math.max(0, Math.min(1, c));
    }

    static double precipProbability(double cloud) {
        return Math.max(0, Math.min(1, (cloud - 0.7) * 2.5));
    }

    static double precipIntensity(double probability) {
        return probability >= 0.3 ? probability * 2 : 0;
    }

    static double temperature(double lat, double lon, int tz, long t) {
        int doy = LocalDate.ofEpochDay(Math.floorDiv(t, 86400L)).getDayOfYear();
        double seasonal = -0.15 * lat * Math.cos(2 * Math.PI * (doy - 15) / 365.25);
        double solarHour = Math.floorMod(t, 86400L) / 3600.0 + lon / 15;
        double diurnal = (5 - 3 * cloud(lat, lon, tz, t)) * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        double variation = 2.5 * Math.sin(localDays(tz, t) * 1.1 + lon * 0.03);
        return 30 - 0.4 * Math.abs(lat) + seasonal + diurnal + variation;
    }

    static double windSpeed(double lat, double lon, int tz, long t) {
        return 1 + 7 * (0.5 + 0.5 * Math.sin(localDays(tz, t) * 1.3 + lat));
    }

    static int windBearing(double lon, int tz, long t) {
        return (int) Math.floorMod(Math.round(localDays(tz, t) * 37 + lon), 360L);
    }

    static double pressure(double lon, int tz, long t, double cloud) {
        return 1015 + 10 * Math.sin(localDays(tz, t) * 0.9 + lon * 0.05) - 4 * cloud;
    }

    static double ozone(double lat, double lon, int tz, long t) {
        return 300 + 40 * Math.sin(localDays(tz, t) * 0.4 + lat * 0.05);
    }

    static String summary(double cloud, double probability, double temperature) {
        if (probability >= 0.5) return temperature <= 0 ? "Snow" : temperature <= 2 ? "Sleet" : "Rain";
        if (cloud >= 0.8) return "Overcast";
        if (cloud >= 0.5) return "Mostly Cloudy";
        if (cloud >= 0.2) return "Partly Cloudy";
        return "Clear";
    }

    static String icon(double cloud, double probability, double temperature, boolean day) {
        if (probability >= 0.5) return temperature <= 0 ? "snow" : temperature <= 2 ? "sleet" : "rain";
        if (cloud >= 0.8) return "cloudy";
        if (cloud >= 0.2) return day ? "partly-cloudy-day" : "partly-cloudy-night";
        return day ? "clear-day" : "clear-night";
    }

    // Unit conversion from SI for the output.

    static double temp(String units, double c) {
        return units.equals("us") ? c * 9 / 5 + 32 : c;
    }

    static double speed(String units, double ms) {
        if (units.equals("ca")) return ms * 3.6;
        if (units.equals("us") || units.equals("uk2")) return ms * 2.23694;
        return ms;
    }

    static double distance(String units, double km) {
        return units.equals("us") || units.equals("uk2") ? km * 0.621371 : km;
    }

    static double rate(String units, double mmPerHour) {
        return units.equals("us") ? mmPerHour / 25.4 : mmPerHour;
    }

    static void point(StringBuilder sb, double lat, double lon, int tz, String units, long t) {
        double cloud = cloud(lat, lon, tz, t);
        double probability = precipProbability(cloud);
        double temperature = temperature(lat, lon, tz, t);
        double humidity = Math.min(1, 0.4 + 0.5 * cloud);
        double wind = windSpeed(lat, lon, tz, t);
        double apparent = temperature < 10 ? temperature - 0.7 * wind : temperature + 3 * (humidity - 0.5);
        double elevation = sunElevationSin(lat, lon, t);
        int uv = (int) Math.round(Math.max(0, elevation) * 11 * (1 - 0.7 * cloud));
        sb.append(String.format(Locale.ROOT,
                "{\"time\":%d,\"summary\":\"%s\",\"icon\":\"%s\",\"temperature\":%.2f,\"apparentTemperature\":%.2f,"
                        + "\"precipIntensity\":%.4f,\"precipProbability\":%.2f,\"dewPoint\":%.2f,\"humidity\":%.2f,"
                        + "\"pressure\":%.1f,\"windSpeed\":%.2f,\"windGust\":%.2f,\"windBearing\":%d,\"cloudCover\":%.2f,"
                        + "\"uvIndex\":%d,\"visibility\":%.2f,\"ozone\":%.1f}",
                t, summary(cloud, probability, temperature), icon(cloud, probability, temperature, sunUp(lat, lon, t)),
                temp(units, temperature), temp(units, apparent), rate(units, precipIntensity(probability)), probability,
                temp(units, temperature - (1 - humidity) * 20), humidity, pressure(lon, tz, t, cloud),
                speed(units, wind), speed(units, wind * 1.6), windBearing(lon, tz, t), cloud,
                uv, distance(units, 16 - 12 * probability), ozone(lat, lon, tz, t)));
    }

    static void day(StringBuilder sb, double lat, double lon, int tz, String units, long localDay) {
        long midnight = localDay * 86400L - tz * 3600L;
        // Sunrise and sunset from declination and hour angle; polar day and night are clamped so
        // that sunrise always comes before sunset.
        double phi = Math.toRadians(lat);
        double d = declination(midnight + 43200L);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(d)) / (Math.cos(phi) * Math.cos(d));
        // For polar day or night the clamp still yields a sunrise and a sunset, near-zero or
        // near-full daylight, where the real API leaves both fields out of that day.
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-0.999, Math.min(0.999, cosH))));
        long solarNoon = localDay * 86400L + Math.round((12 - lon / 15) * 3600);
        long sunrise = solarNoon - Math.round(hourAngle / 15 * 3600);
        long sunset = solarNoon + Math.round(hourAngle / 15 * 3600);

        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double maxIntensity = 0;
        double maxProbability = 0;
        double sumIntensity = 0;
        for (int h = 0; h < 24; h++) {
            long t = midnight + h * 3600L;
            double temperature = temperature(lat, lon, tz, t);
            double probability = precipProbability(cloud(lat, lon, tz, t));
            min = Math.min(min, temperature);
            max = Math.max(max, temperature);
            maxProbability = Math.max(maxProbability, probability);
            maxIntensity = Math.max(maxIntensity, precipIntensity(probability));
            sumIntensity += precipIntensity(probability);
        }
        // The other values are those at local noon.
        long noon = midnight + 43200L;
        double cloud = cloud(lat, lon, tz, noon);
        double humidity = Math.min(1, 0.4 + 0.5 * cloud);
        double wind = windSpeed(lat, lon, tz, noon);
        double mean = (min + max) / 2;
        int uv = (int) Math.round(Math.max(0, sunElevationSin(lat, lon, solarNoon)) * 11 * (1 - 0.7 * cloud));
        sb.append(String.format(Locale.ROOT,
                "{\"time\":%d,\"summary\":\"%s throughout the day.\",\"icon\":\"%s\",\"sunriseTime\":%d,\"sunsetTime\":%d,"
                        + "\"temperatureMin\":%.2f,\"temperatureMax\":%.2f,\"precipIntensity\":%.4f,"
                        + "\"precipIntensityMax\":%.4f,\"precipProbability\":%.2f,\"dewPoint\":%.2f,\"humidity\":%.2f,"
                        + "\"pressure\":%.1f,\"windSpeed\":%.2f,\"windGust\":%.2f,\"windBearing\":%d,\"cloudCover\":%.2f,"
                        + "\"uvIndex\":%d,\"visibility\":%.2f,\"ozone\":%.1f}",
                midnight, summary(cloud, maxProbability, mean), icon(cloud, maxProbability, mean, true), sunrise, sunset,
                temp(units, min), temp(units, max), rate(units, sumIntensity / 24), rate(units, maxIntensity),
                maxProbability, temp(units, mean - (1 - humidity) * 20), humidity, pressure(lon, tz, noon, cloud),
                speed(units, wind), speed(units, wind * 1.6), windBearing(lon, tz, noon), cloud,
                uv, distance(units, 16 - 12 * maxProbability), ozone(lat, lon, tz, noon)));
    }
}
