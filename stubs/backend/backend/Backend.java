// Stand-in for the app's web backend, which can't be had: serves /ecom/ on port 80 of this machine
// for both of its host names (the file hosts beside this one points them here). Its rows are the
// JSON files in ecom/, filtered by the location asked for.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    static final Path DATA = Paths.get("stubs/backend/ecom");
    static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(80), 0);
            server.createContext("/ecom/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ecom/".length());
        String location = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("location=")) {
                location = URLDecoder.decode(pair.substring("location=".length()), "UTF-8");
            }
        }
        int status = 200;
        byte[] body;
        try {
            if (name.equals("marketprices.php")) {
                body = select("prices.json", "town", location);
            } else if (name.equals("marketnews.php")) {
                body = select("news.json", "location", location);
            } else if (name.equals("experts.php")) {
                body = Files.readAllBytes(DATA.resolve("experts.json"));
            } else {
                body = Files.readAllBytes(DATA.resolve(name));
            }
        } catch (NoSuchFileException e) {
            status = 404;
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The rows of file whose key contains location, ignoring case; all of them for an empty location.
    static byte[] select(String file, String key, String location) throws IOException {
        JSONArray found = new JSONArray();
        try {
            JSONArray rows = new JSONArray(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString(key).toLowerCase().contains(location.toLowerCase())) {
                    found.put(row);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return (found.length() == 0 ? "No Records" : found.toString()).getBytes(StandardCharsets.UTF_8);
    }
}
