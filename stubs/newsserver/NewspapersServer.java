// Stand-in for the newspapers server that MainActivity.baseUrl and SearchAllNewspapers.searchUrl
// name: a small HTTP server on 127.0.0.1 that answers both paths from stubs/newspapers.csv.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class NewspapersServer {
    /** One row of the data file: country, id, name, url. */
    public static class Paper {
        public final String country, name, url;
        public final int id;

        Paper(String[] cells) {
            country = cells[0];
            id = Integer.parseInt(cells[1]);
            name = cells[2];
            url = cells[3];
        }
    }

    public final List<Paper> papers = new ArrayList<>();
    private final HttpServer server;

    /** Reads the data file and listens on 127.0.0.1 (port 0 picks a free one). */
    public NewspapersServer(Path data, int port) throws IOException {
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isBlank()) papers.add(new Paper(line.split(",", 4)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/main.php", exchange -> answer(exchange, "country",
                country -> paper -> paper.country.equalsIgnoreCase(country)));
        server.createContext("/searchNewspaper.php", exchange -> answer(exchange, "keyword",
                keyword -> paper -> paper.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))));
        server.start();
    }

    /** The address the app's URLs start with, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String parameter, java.util.function.Function<String, Predicate<Paper>> match) throws IOException {
        String value = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(parameter) && kv.length == 2) value = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        StringBuilder json = new StringBuilder("{\"newspapers\":[");
        Predicate<Paper> test = match.apply(value);
        for (Paper paper : papers) {
            if (!test.test(paper)) continue;
            if (json.charAt(json.length() - 1) != '[') json.append(',');
            json.append("{\"id\":").append(paper.id).append(",\"name\":").append(quote(paper.name))
                    .append(",\"url\":").append(quote(paper.url)).append('}');
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
