/*
 * Stand-in for the HeWeather x3 server, which cannot be reached here: a small HTTP server on
 * 127.0.0.1 that does that server's part for this app and no more, written from the app's callers
 * (MyRetrofit, HeWeatherService, MyHandle.parseCountyList, model.api.WeatherData).
 *
 *   java stubs/HeWeatherStub.java DATA_DIR [PORT]
 *
 * GET /x3/weather?cityid=ID&key=KEY  the record DATA_DIR/weather/ID.json in the envelope
 *                                    {"HeWeather data service 3.0":[record]} with "status":"ok";
 *                                    a city without a record gets [{"status":"unknown city"}].
 * GET /documents/cn-city-list        an HTML page whose table lists DATA_DIR/counties.txt
 *                                    (code, English name, Chinese name, city, province, tab-separated).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HeWeatherStub {

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/x3/weather", exchange -> {
            String city = query(exchange, "cityid");
            Path record = data.resolve("weather").resolve(city + ".json");
            String body = "{\"status\":\"unknown city\"}";
            if (city.matches("[A-Za-z0-9]+") && Files.isRegularFile(record)) {
                String json = new String(Files.readAllBytes(record), StandardCharsets.UTF_8).trim();
                body = "{\"status\":\"ok\"," + json.substring(1);
            }
            send(exchange, "application/json", "{\"HeWeather data service 3.0\":[" + body + "]}");
        });
        server.createContext("/documents/cn-city-list", exchange -> {
            StringBuilder page = new StringBuilder("<html><body><table>"
                    + "<tr><th>ID</th><th>市县（英文）</th><th>市县（中文）</th><th>地区</th><th>省/直辖市</th></tr>");
            for (String line : Files.readAllLines(data.resolve("counties.txt"), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) continue;
                page.append("<tr>");
                for (String cell : line.split("\t")) page.append("<td>").append(cell).append("</td>");
                page.append("</tr>");
            }
            send(exchange, "text/html", page.append("</table></body></html>").toString());
        });
        server.start();
        System.out.println("HeWeather stand-in on http://127.0.0.1:" + port + "/");
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
