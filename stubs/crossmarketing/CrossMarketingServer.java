/*
 * Stand-in for the maker's cross-marketing server: the app's CrossMarketingRequest reads from it
 * the list of the maker's other apps (res/values/settings.xml, cross_marketing_url). It serves, on
 * 127.0.0.1 only:
 *   GET /crossmarketing                  the JSON list in crossmarketing.json, read from disk on
 *                                        each request: {"apps":[{"name","packageName","storeUrl",
 *                                        "iconUrl"}, ...]}
 *   GET /crossmarketing/icons/<name>.png a 96x96 icon in one solid colour taken from <name>
 * Run: java crossmarketing.CrossMarketingServer [port (8089)] [json file
 * (stubs/crossmarketing/crossmarketing.json)]
 */
package crossmarketing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class CrossMarketingServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_JSON = "stubs/crossmarketing/crossmarketing.json";

    private static final String PATH = "/crossmarketing";
    private static final String ICONS = PATH + "/icons/";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File json = new File(args.length > 1 ? args[1] : DEFAULT_JSON);
        start(port, json);
        System.out.println("Cross-marketing server on http://127.0.0.1:" + port + PATH + " serving " + json);
    }

    /**
     * Serves the default JSON file (relative to the working directory, the project folder).
     */
    public static HttpServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_JSON));
    }

    public static HttpServer start(int port, final File json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (!"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain", "GET only".getBytes("UTF-8"));
                } else if (path.equals(PATH) || path.equals(PATH + "/")) {
                    send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(json.toPath()));
                } else if (path.startsWith(ICONS) && path.endsWith(".png")) {
                    send(exchange, 200, "image/png", icon(path.substring(ICONS.length())));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
            }
        });
        server.start();
        return server;
    }

    private static byte[] icon(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF;
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
