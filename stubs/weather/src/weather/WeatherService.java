// Stand-in written for this project that replaces the retired public weather query service the
// app calls (this is not that service's code): a small HTTP server on a loopback port answering
// from places.csv beside it.
package weather;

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
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the retired public weather query service the app calls (GET <address>?q=<statement>
 * &format=json), written for this project. It answers on a loopback port from the places in
 * places.csv beside it: the place and the unit come from the statement, temperatures are given in
 * the unit asked for, and the forecast days are named from today on. An unknown place gets
 * {"query":{"count":0,"results":null}}.
 *
 * Start: java stubs/weather/src/weather/WeatherService.java [port] [places.csv]
 */
public class WeatherService {

    private static final Pattern PLACE = Pattern.compile("text=\"([^\"]*)\"");
    private static final Pattern UNIT = Pattern.compile("u='([CF])'", Pattern.CASE_INSENSITIVE);

    private final HttpServer server;
    private final List<String> places;

    public WeatherService(int port, Path placesFile) throws IOException {
        places = Files.readAllLines(placesFile, StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to give the app: the part of the URL before "?q=". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/public/yql";
    }

    public void stop() {
        server.stop(0);
    }

    String answer(String rawQuery) {
        String statement = "";
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("q=")) {
                statement = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        Matcher place = PLACE.matcher(statement);
        Matcher unit = UNIT.matcher(statement);
        boolean fahrenheit = unit.find() && unit.group(1).equalsIgnoreCase("F");
        String[] row = place.find() ? find(place.group(1).trim()) : null;
        if (row == null) {
            return "{\"query\":{\"count\":0,\"results\":null}}";
        }
        StringBuilder forecast = new StringBuilder();
        LocalDate day = LocalDate.now();
        for (int index = 5; index < row.length; index++, day = day.plusDays(1)) {
            String[] range = row[index].split(":");
            forecast.append(index > 5 ? "," : "").append("{\"day\":\"")
                    .append(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US))
                    .append("\",\"low\":\"").append(degrees(range[0], fahrenheit))
                    .append("\",\"high\":\"").append(degrees(range[1], fahrenheit)).append("\"}");
        }
        return "{\"query\":{\"count\":1,\"results\":{\"channel\":{\"location\":{\"city\":\"" + row[0]
                + "\",\"region\":\"" + row[1] + "\",\"country\":\"" + row[2]
                + "\"},\"item\":{\"condition\":{\"temp\":\"" + degrees(row[3], fahrenheit)
                + "\",\"text\":\"" + row[4] + "\"},\"forecast\":[" + forecast + "]}}}}}";
    }

    private String[] find(String place) {
        for (String line : places) {
            String[] row = line.split(",");
            if (!line.startsWith("#") && row.length > 5 && row[0].equalsIgnoreCase(place)) {
                return row;
            }
        }
        return null;
    }

    private static long degrees(String celsius, boolean fahrenheit) {
        double value = Double.parseDouble(celsius);
        return Math.round(fahrenheit ? value * 9 / 5 + 32 : value);
    }

    public static void main(String[] args) throws IOException {
        WeatherService service = new WeatherService(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/weather/places.csv"));
        System.out.println("Weather stand-in at " + service.url());
    }
}
