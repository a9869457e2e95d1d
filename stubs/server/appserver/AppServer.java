/*
 * Stand-in for the app server https://appserver.example/: a small HTTPS file server on
 * 127.0.0.1:443 that serves the files put into it (404 for any other path). Its key is made at
 * build time (system property appserver.keystore); the hosts file beside this one points
 * appserver.example at this machine. Start it in @Before under Robolectric, not @BeforeClass.
 */
package appserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private HttpsServer server;

    /**
     * Pages (.html) are stored in ISO-8859-15, the charset the app reads them in; other files in
     * UTF-8.
     */
    public AppServer put(String path, String content) {
        files.put(path, content.getBytes(Charset.forName(path.endsWith(".html") ? "ISO-8859-15" : "UTF-8")));
        return this;
    }

    public AppServer start() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("appserver.keystore"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = files.get(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html")
                        ? "text/html; charset=ISO-8859-15" : "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
