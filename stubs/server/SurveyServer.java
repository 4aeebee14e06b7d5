// Stands in for the survey SDK's server (the address the app's manifest meta-data com.pollfish.api_url names).
// POST /v2/device/register answers the first survey of /server/surveys.json (200), or 204 when it has none;
// POST /v2/device/info answers 204; GET /survey/<file> serves the survey's assets from /server/survey/.
// Test-only switch: SurveyServer.setAvailable(false) makes register answer 204 (no survey); setAvailable(true)
// restores it. The switch is a system property, so it reaches the server from any classloader.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SurveyServer {

    private static final String AVAILABLE = "server.SurveyServer.available";
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
            created.createContext("/", SurveyServer::handle);
            created.start();
            server = created;
        } catch (BindException e) {
            // Already serving (started from another classloader).
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void setAvailable(boolean available) {
        System.setProperty(AVAILABLE, String.valueOf(available));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        byte[] body = null;
        if (path.equals("/v2/device/register")) {
            JsonArray surveys = JsonParser.parseReader(new InputStreamReader(
                    SurveyServer.class.getResourceAsStream("/server/surveys.json"), StandardCharsets.UTF_8)).getAsJsonArray();
            status = 204;
            if (Boolean.parseBoolean(System.getProperty(AVAILABLE, "true")) && surveys.size() > 0) {
                status = 200;
                body = surveys.get(0).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        } else if (path.equals("/v2/device/info")) {
            status = 204;
        } else if (path.startsWith("/survey/")) {
            InputStream in = SurveyServer.class.getResourceAsStream("/server" + path);
            if (in != null) {
                body = in.readAllBytes();
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
