// Stand-in for Modrinth's version API (GET /v2/project/{id}/version), which cannot be reached from here:
// a small HTTP server on this machine answering with the versions it is given, newest first.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

public final class ModrinthStandIn {
    private final HttpServer server;

    /** Serves the versions on the port (0: a free one) of 127.0.0.1. */
    public ModrinthStandIn(int port, String... versions) throws IOException {
        JsonArray body = new JsonArray();
        for (String version : versions) {
            JsonObject entry = new JsonObject();
            // Only version_number, of the fields Modrinth sends for each version.
            entry.addProperty("version_number", version);
            body.add(entry);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/project/", exchange -> {
            // Any project id and query get the same list; Modrinth answers per project.
            boolean found = exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().endsWith("/version");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    /** The URL that the plugin's pv.updateUrl is set to. */
    public String url(String projectId) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/project/" + projectId + "/version";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: the port, then the versions, newest first. */
    public static void main(String[] args) throws IOException {
        String[] versions = Arrays.copyOfRange(args, 1, args.length);
        System.out.println("Modrinth stand-in: " + new ModrinthStandIn(Integer.parseInt(args[0]), versions).url("hFYKtYIi"));
    }
}
