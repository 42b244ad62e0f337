/*
 * STAND-IN for the weather service the app reads; the real service can't be had here.
 * Start: java stubs/WeatherServer.java [port]   (default 18090, the port of weather_base_url)
 * Answers on 127.0.0.1 only:
 *   GET /v7/weather/24h?location=ID  24 hours from the next full hour
 *   GET /v7/weather/7d?location=ID   7 days from today
 * The values are computed from the location code and the date (Beijing time); a missing or
 * non-numeric location gets HTTP 400.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class WeatherServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    // Icon codes the app has pictures for: fair and cloudy weather first, rain and snow from RAIN on.
    static final int[] ICONS = {100, 101, 102, 103, 104, 150, 300, 305, 306, 307, 399, 400, 401, 499};
    static final int RAIN = 6;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v7/weather/", WeatherServer::handle);
        server.start();
        System.out.println("weather stand-in on http://127.0.0.1:" + port + "/v7/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String location = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("location=")) location = pair.substring("location=".length());
        }
        int status = 200;
        String body;
        if (location == null || !location.matches("\\d{1,18}")) {
            status = 400;
            body = "{\"code\":\"400\"}";
        } else if (path.equals("/v7/weather/24h")) {
            body = hourly(Long.parseLong(location));
        } else if (path.equals("/v7/weather/7d")) {
            body = daily(Long.parseLong(location));
        } else {
            status = 404;
            body = "{\"code\":\"404\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Mean temperature of a day: cold in January, warm in July, shifted by the location and the day.
    static int dayTemp(long location, ZonedDateTime t) {
        double season = -Math.cos(2 * Math.PI * (t.getDayOfYear() - 20) / 365.0);
        return (int) Math.round(14 + 13 * season) + (int) (location % 9 + (location + t.getDayOfYear() * 3L) % 5) - 6;
    }

    static int icon(long location, ZonedDateTime t, int step) {
        return ICONS[(int) ((location + t.getDayOfYear() * 5L + step) % ICONS.length)];
    }

    static String hourly(long location) {
        ZonedDateTime t = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx");
        StringBuilder json = new StringBuilder("{\"code\":\"200\",\"hourly\":[");
        for (int i = 0; i < 24; i++, t = t.plusHours(1)) {
            int temp = dayTemp(location, t) + (int) Math.round(4 * Math.sin(2 * Math.PI * (t.getHour() - 9) / 24));
            int icon = icon(location, t, t.getHour() / 6);
            int pop = icon >= ICONS[RAIN] ? 40 + (int) ((location + t.getHour()) % 6) * 10 : 0;
            json.append(i == 0 ? "" : ",").append(String.format(
                    "{\"fxTime\":\"%s\",\"temp\":\"%d\",\"icon\":\"%d\",\"pop\":\"%d\"}",
                    format.format(t), temp, icon, pop));
        }
        return json.append("]}").toString();
    }

    static String daily(long location) {
        ZonedDateTime t = ZonedDateTime.now(ZONE);
        StringBuilder json = new StringBuilder("{\"code\":\"200\",\"daily\":[");
        for (int i = 0; i < 7; i++, t = t.plusDays(1)) {
            int temp = dayTemp(location, t);
            json.append(i == 0 ? "" : ",").append(String.format(
                    "{\"fxDate\":\"%s\",\"tempMax\":\"%d\",\"tempMin\":\"%d\",\"iconDay\":\"%d\"}",
                    t.toLocalDate(), temp + 4, temp - 4, icon(location, t, 1)));
        }
        return json.append("]}").toString();
    }
}
