// Stand-in servers for the three web services the app calls, on 127.0.0.1 (the real ones can't be reached here):
// met.no locationforecast (classic XML), GeoNames timezone (XML) and Google geocoding (JSON).
// Each answer is computed from the request: the forecast from position and time, the time zone from the
// nearest place of places.csv, places from places.csv. start() sets the system property qualalor.hosts,
// which the OkHttp replacement reads to send the services' hosts here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves the app's three HTTP lookups from one local HttpServer on a free port, answering from
 * places.csv and formulas instead of the public services; start() must run first, since it fills
 * PLACES and sets the host mapping.
 */
public final class StandInServers {
    private static HttpServer server;
    private static final List<String[]> PLACES = new ArrayList<>();

    private StandInServers() {}

    /** Starts the servers once and points the app's hosts at them; returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            loadPlaces();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/weatherapi/locationforecast/", StandInServers::forecast);
            server.createContext("/timezone", StandInServers::timezone);
            server.createContext("/maps/api/geocode/json", StandInServers::geocode);
            server.start();
        }
        int port = server.getAddress().getPort();
        String local = "=127.0.0.1:" + port;
        System.setProperty("qualalor.hosts", "api.met.no" + local + ",api.geonames.org" + local + ",maps.google.com" + local);
        return port;
    }

    private static void loadPlaces() throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                StandInServers.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; )
                if (!line.startsWith("#") && !line.isEmpty())
                    PLACES.add(line.split(";"));
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String p : raw.split("[&;]")) {
                int i = p.indexOf('=');
                if (i > 0)
                    q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /**
     * Picks the place by squared difference in degrees, with no longitude wrap-around, so the zone
     * is that of the closest listed place rather than the zone the point lies in, as GeoNames
     * gives.
     */
    private static String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] p : PLACES) {
            double d = Math.pow(Double.parseDouble(p[3]) - lat, 2) + Math.pow(Double.parseDouble(p[4]) - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** met.no locationforecast classic: hourly points and 1-hour ranges for 2 days, then 6-hourly points to day 9; 6-hour ranges throughout. */
    private static void forecast(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        if (!q.containsKey("lat") || !q.containsKey("lon")) {
            send(ex, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", "lat and lon are required");
            return;
        }
        double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
        int alt = q.containsKey("altitude") ? (int) Double.parseDouble(q.get("altitude")) : 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long hour = 3600000L, start = System.currentTimeMillis() / hour * hour;
        String loc = String.format(Locale.US, "<location altitude=\"%d\" latitude=\"%.4f\" longitude=\"%.4f\">", alt, lat, lon);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<weatherdata created=\"")
                .append(f.format(start)).append("\">\n<meta><model name=\"standin\" from=\"").append(f.format(start))
                .append("\" to=\"").append(f.format(start + 216 * hour)).append("\"/></meta>\n<product class=\"pointData\">\n");
        for (long t = start; t <= start + 216 * hour; t += hour) {
            if (t >= start + 48 * hour && t / hour % 6 != 0)
                continue;
            // Values come from fixed formulas of latitude, longitude, altitude and hour rather
            // than model data, so the same request within one hour gives the same forecast; fog
            // and high clouds are always 0.
            double solar = (t / hour % 24 + lon / 15 - 14) / 24 * 2 * Math.PI; // warmest at 14:00 local solar time
            double temp = 24 - 0.45 * Math.abs(lat) - alt / 150.0 + 5 * Math.cos(solar);
            double clouds = 50 + 45 * Math.sin(t / (17 * hour) + lat), wind = 2 + Math.abs(6 * Math.sin(t / (29 * hour) + lon));
            double rain = clouds > 75 ? (clouds - 75) / 10 : 0, deg = (t / (5 * hour) * 37 + lon * 10) % 360;
            int bft = wind < 0.3 ? 0 : wind < 1.6 ? 1 : wind < 3.4 ? 2 : wind < 5.5 ? 3 : wind < 8 ? 4 : 5;
            String[] dirs = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
            sb.append(String.format(Locale.US, "<time datatype=\"forecast\" from=\"%s\" to=\"%1$s\">%s"
                    + "<temperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>"
                    + "<windDirection id=\"dd\" deg=\"%.1f\" name=\"%s\"/>"
                    + "<windSpeed id=\"ff\" mps=\"%.1f\" beaufort=\"%d\"/>"
                    + "<humidity value=\"%.1f\" unit=\"percent\"/><pressure id=\"pr\" unit=\"hPa\" value=\"%.1f\"/>"
                    + "<cloudiness id=\"NN\" percent=\"%.1f\"/><fog id=\"FOG\" percent=\"0.0\"/>"
                    + "<lowClouds id=\"LOW\" percent=\"%.1f\"/><mediumClouds id=\"MEDIUM\" percent=\"%.1f\"/>"
                    + "<highClouds id=\"HIGH\" percent=\"0.0\"/><dewpointTemperature id=\"TD\" unit=\"celsius\" value=\"%.1f\"/>"
                    + "</location></time>\n", f.format(t), loc, temp, deg, dirs[(int) ((deg + 22.5) / 45) % 8], wind, bft,
                    40 + clouds / 2, 1013 + 8 * Math.sin(t / (41 * hour)), clouds, clouds / 2, clouds / 3, temp - 4));
            // precipitation and symbol for the coming hour (first 2 days) and for each 6-hour period from here
            for (long span : t < start + 48 * hour ? new long[] {hour, 6 * hour} : new long[] {6 * hour}) {
                if (span > hour && t / hour % 6 != 0)
                    continue;
                double r = rain * span / hour;
                int symbol = rain > 0 ? 9 : clouds > 60 ? 4 : clouds > 25 ? 3 : 1;
                String id = rain > 0 ? "Rain" : clouds > 60 ? "Cloud" : clouds > 25 ? "PartlyCloud" : "Sun";
                sb.append(String.format(Locale.US, "<time datatype=\"forecast\" from=\"%s\" to=\"%s\">%s"
                        + "<precipitation unit=\"mm\" value=\"%.1f\" minvalue=\"%.1f\" maxvalue=\"%.1f\"/>"
                        + "%s<symbol id=\"%s\" number=\"%d\"/></location></time>\n", f.format(t), f.format(t + span), loc,
                        r, r / 2, r * 2, span > hour ? String.format(Locale.US,
                        "<minTemperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/><maxTemperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>",
                        temp - 3, temp + 3) : "", id, symbol));
            }
        }
        send(ex, HttpURLConnection.HTTP_OK, "application/xml", sb.append("</product>\n</weatherdata>\n").toString());
    }

    /** GeoNames timezone: the zone of the nearest known place. */
    private static void timezone(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
        String[] p = nearest(lat, lng);
        TimeZone tz = TimeZone.getTimeZone(p[5]);
        send(ex, HttpURLConnection.HTTP_OK, "text/xml", String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<geonames><timezone>"
                + "<countryCode>%s</countryCode><countryName>%s</countryName><lat>%s</lat><lng>%s</lng>"
                + "<timezoneId>%s</timezoneId><rawOffset>%.1f</rawOffset></timezone></geonames>\n",
                p[2], p[1], q.get("lat"), q.get("lng"), p[5], tz.getRawOffset() / 3600000.0));
    }

    /** Google geocoding: the places whose name starts with the address. */
    private static void geocode(HttpExchange ex) throws IOException {
        // Only names from places.csv that begin with the trimmed, lower-cased address match, each
        // as a locality with its country, unlike Google, which geocodes free-form addresses; an
        // empty address gives ZERO_RESULTS.
        String address = query(ex).getOrDefault("address", "").trim().toLowerCase(Locale.ROOT);
        StringBuilder results = new StringBuilder();
        for (String[] p : PLACES)
            if (!address.isEmpty() && p[0].toLowerCase(Locale.ROOT).startsWith(address)) {
                if (results.length() > 0)
                    results.append(',');
                results.append(String.format(Locale.US, "{\"address_components\":[{\"long_name\":\"%s\",\"short_name\":\"%1$s\","
                        + "\"types\":[\"locality\",\"political\"]},{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":"
                        + "[\"country\",\"political\"]}],\"formatted_address\":\"%1$s, %2$s\",\"geometry\":{\"location\":"
                        + "{\"lat\":%s,\"lng\":%s}}}", p[0], p[1], p[2], p[3], p[4]));
            }
        send(ex, HttpURLConnection.HTTP_OK, "application/json", "{\"results\":[" + results + "],\"status\":\""
                + (results.length() > 0 ? "OK" : "ZERO_RESULTS") + "\"}");
    }
}
