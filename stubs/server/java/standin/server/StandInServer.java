/*
 * Stand-in for the game's servers (content, patch, login, push, web log ...): one small JDK HTTP and
 * HTTPS server on loopback, started by tests on free ports and by the start on 80 and 443. It serves
 * files from stubs/server/data (with Range requests, for resumable downloads); other areas add their
 * handlers in their own files through handle(). The code's host names reach it through stubs/server/hosts (surefire sets
 * -Djdk.net.hosts.file); its self-signed certificate, made with the JDK's keytool for every name of
 * that file, becomes the JVM's trust store, so the code's OkHttp clients trust it.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final File DATA = new File("stubs/server/data");
    private static final File HOSTS = new File("stubs/server/hosts");
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private static StandInServer instance;

    private final HttpServer http;
    private final HttpsServer https;
    /** Requests in arrival order: "METHOD path [Range]". */
    public final List<String> requests = new ArrayList<>();

    private StandInServer(int httpPort, int httpsPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http.setExecutor(Executors.newCachedThreadPool());
        https.setExecutor(Executors.newCachedThreadPool());
        handle("/", StandInServer::serveFile);
        http.start();
        https.start();
    }

    /** The one server of this JVM, started on first use on free ports. */
    public static synchronized StandInServer start() throws Exception {
        return start(0, 0);
    }

    /** The one server of this JVM, started on first use on these ports (the start's: the code's own 80 and 443). */
    public static synchronized StandInServer start(int httpPort, int httpsPort) throws Exception {
        if (instance == null) instance = new StandInServer(httpPort, httpsPort);
        return instance;
    }

    /** Adds a handler for a path prefix on both ports (the longest prefix wins). */
    public void handle(String pathPrefix, HttpHandler handler) {
        HttpHandler logging = exchange -> {
            synchronized (requests) {
                String range = exchange.getRequestHeaders().getFirst("Range");
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (range == null ? "" : " " + range));
                System.out.println("server <- " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            }
            handler.handle(exchange);
        };
        for (HttpServer server : new HttpServer[] { http, https }) {
            try {
                server.removeContext(pathPrefix);
            } catch (IllegalArgumentException e) {
                // not registered yet
            }
            server.createContext(pathPrefix, logging);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** e.g. url("https", "cms.kidsapp.example", "/content/a.txt") */
    public String url(String scheme, String host, String path) {
        return scheme + "://" + host + ":" + (scheme.equals("https") ? httpsPort() : httpPort()) + path;
    }

    /** The scheme, host and port a request came to ("{base}" in a data file's URLs). */
    public static String base(HttpExchange exchange) {
        return (exchange instanceof HttpsExchange ? "https" : "http") + "://" + exchange.getRequestHeaders().getFirst("Host");
    }

    /** GET of a file under the data folder, honouring "Range: bytes=from-[to]". */
    static void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(DATA, exchange.getRequestURI().getPath());
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
            send(exchange, 404, new byte[0]);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher == null || !matcher.matches()) {
            send(exchange, 200, body);
            return;
        }
        int from = Integer.parseInt(matcher.group(1));
        int to = matcher.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(matcher.group(2)), body.length - 1);
        if (from >= body.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(exchange, 416, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(body, from, part, 0, part.length);
        send(exchange, 206, part);
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A key pair for the hosts file's names (made anew in target/ when the file changes), trusted by this JVM. */
    private static SSLContext sslContext() throws Exception {
        File store = new File("target/standin-server.p12");
        if (!store.isFile() || store.lastModified() < HOSTS.lastModified()) {
            store.delete();
            StringBuilder names = new StringBuilder("SAN=ip:127.0.0.1");
            for (String line : Files.readAllLines(HOSTS.toPath())) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2 && !line.startsWith("#")) names.append(",dns:").append(fields[1]);
            }
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-alias", "standin",
                    "-dname", "CN=standin", "-ext", names.toString(), "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context;
    }
}
