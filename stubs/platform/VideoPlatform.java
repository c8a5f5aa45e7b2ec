// Stand-in for the video platform, which can't be had here: serves the files of stubs/platform/catalogue
// (media info by type and id, and the media itself) by their path on 127.0.0.1:80, and 404 for anything else.
package platform;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VideoPlatform {

    private static HttpServer server;

    /** Starts the stand-in once per process. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        File catalogue = new File("stubs/platform/catalogue");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            File file = new File(catalogue, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream body = exchange.getResponseBody()) {
                Files.copy(file.toPath(), body);
            }
        });
        server.start();
    }
}
