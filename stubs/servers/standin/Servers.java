/*
 * Stand-ins for the servers the app talks to, which can't be had here: the payment service and
 * the ads service (see README.md). They listen on 127.0.0.1:80 and :443; stubs/hosts, given to the
 * JVM as -Djdk.net.hosts.file, points the app's *.example hosts at them. The https side uses a
 * throwaway certificate that the JDK's keytool makes at start.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Servers {
    public static final PaymentService payment = new PaymentService();
    public static final AdsService ads = new AdsService();
    private static boolean started;

    /** Starts both stand-ins once, and makes this JVM's https connections trust their certificate. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        SSLContext tls = throwawayTls();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16), https}) {
            server.createContext("/", payment);
            server.createContext("/ads/GetTablighat", ads);
            server.start();
        }
        started = true;
    }

    private static SSLContext throwawayTls() throws Exception {
        File store = File.createTempFile("standin", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=payment.example", "-ext", "SAN=dns:payment.example,dns:payments.example,dns:core.payment.example",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the stand-ins' certificate");
        }
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
