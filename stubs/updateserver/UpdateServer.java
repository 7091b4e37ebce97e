/*
 * Stand-in for the update server the program asks (checkUpdate.php), which can't be had here.
 * A tiny HTTP server: GET .../checkUpdate.php?info=<name> <version>&... is answered with "1", the
 * version this server holds and its change log (CP1251 HTML) when the version asked
 * about is older, else with "0". The program reaches it unchanged through the JVM proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so requests come with absolute URIs.
 *
 * Usage: java -cp <classes> updateserver.UpdateServer <port> <newer version> [change log item...]
 */
package updateserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class UpdateServer {

    private UpdateServer() {
    }

    public static void main(String[] args) throws IOException {
        String log = String.join("<br />\n", java.util.Arrays.copyOfRange(args, 2, args.length));
        HttpServer server = start(Integer.parseInt(args[0]), args[1], log);
        System.out.println("update server on 127.0.0.1:" + server.getAddress().getPort()
                + ", version " + args[1]);
    }

    /** Starts the server on the loopback port (0 = any free one); changeLog may be empty. */
    public static HttpServer start(int port, String version, String changeLog) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, version, changeLog));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String version, String changeLog) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String info = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("info=")) {
                info = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        String asked = info.substring(info.lastIndexOf(' ') + 1);
        String body = isOlder(asked, version) ? "1\n" + version + (changeLog.isEmpty() ? "" : "\n" + changeLog) : "0";
        byte[] bytes = body.getBytes("CP1251");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Compares dotted numbers part by part: "2010.11.20" is older than "2011.1.5". */
    static boolean isOlder(String asked, String held) {
        String[] a = asked.split("\\D+"), h = held.split("\\D+");
        for (int i = 0; i < Math.max(a.length, h.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < h.length && !h[i].isEmpty() ? Long.parseLong(h[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }
}
