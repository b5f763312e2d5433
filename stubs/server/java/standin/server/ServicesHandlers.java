/*
 * Stand-in for the push server (registration and click log; the legacy receiver's c2dm.php form),
 * the web log server (q.php) and the patch server (version config, list data and files) of the
 * game: handlers added to StandInServer.
 * Posts are kept in arrival order for tests to read and answered 200; patch files come from
 * stubs/server/data/sspatcher, where "{base}" in a .json file becomes the scheme, host and port the
 * request came to.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ServicesHandlers {
    /** Posts received: "path body" (a form's "data" field decoded). */
    public static final List<String> posts = new ArrayList<>();

    private ServicesHandlers() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        server.handle("/api/v3/", ServicesHandlers::post);
        server.handle("/q.php", ServicesHandlers::post);
        server.handle("/c2dm.php", ServicesHandlers::post);
        server.handle("/sspatcher/", ServicesHandlers::patchFile);
        return server;
    }

    public static synchronized List<String> posts(String pathPrefix) {
        List<String> found = new ArrayList<>();
        for (String post : posts) {
            if (post.startsWith(pathPrefix)) found.add(post.substring(post.indexOf(' ') + 1));
        }
        return found;
    }

    private static void post(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.startsWith("data=")) body = URLDecoder.decode(body.substring(5), StandardCharsets.UTF_8);
        synchronized (ServicesHandlers.class) {
            posts.add(exchange.getRequestURI().getPath() + " " + body);
        }
        StandInServer.send(exchange, "POST".equals(exchange.getRequestMethod()) ? 200 : 405, "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static void patchFile(HttpExchange exchange) throws IOException {
        File file = new File(StandInServer.DATA, exchange.getRequestURI().getPath());
        if (!file.isFile() || !file.getCanonicalPath().startsWith(StandInServer.DATA.getCanonicalPath())) {
            StandInServer.send(exchange, 404, new byte[0]);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", StandInServer.base(exchange)).getBytes(StandardCharsets.UTF_8);
        }
        StandInServer.send(exchange, 200, body);
    }
}
