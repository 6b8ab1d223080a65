// Stand-in for the account API (sign-in/plan service): loopback HTTP; answers a free, unpaid plan and records milestones.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code GET /account/plan} with the right Bearer token answers the free plan; {@code POST /account/progress}
 * records the milestone key. Any other token gets 401. Usage: {@code AccountServer [port] [gameDir]}; with a
 * game dir it writes {@code <gameDir>/config/heroclient/auth.json} pointing at itself.
 */
public final class AccountServer {
    public static final String TOKEN = "standin-token";
    public static final String USERNAME = "StandinUser";

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> milestones = new CopyOnWriteArrayList<>();

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/account/plan", this::plan);
        server.createContext("/account/progress", this::progress);
        server.start();
    }

    /** Starts on the given port (0 = a free one). */
    public static AccountServer start(int port) throws IOException { return new AccountServer(port); }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Every request received, as "METHOD path". */
    public List<String> requests() { return List.copyOf(requests); }

    /** Milestone keys recorded, in arrival order. */
    public List<String> milestones() { return List.copyOf(milestones); }

    /** Writes {@code <gameDir>/config/heroclient/auth.json} with the given token and this server's address. */
    public Path writeAuthFile(Path gameDir, String token) throws IOException {
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        auth.addProperty("baseUrl", baseUrl());
        auth.addProperty("username", USERNAME);
        Path file = gameDir.resolve("config").resolve("heroclient").resolve("auth.json");
        Files.createDirectories(file.getParent());
        return Files.writeString(file, auth.toString());
    }

    public void stop() { server.stop(0); }

    private void plan(HttpExchange ex) throws IOException {
        if (!authorized(ex)) return;
        JsonObject body = new JsonObject();
        body.addProperty("ok", true);
        body.addProperty("username", USERNAME);
        body.addProperty("plan", "free");
        body.addProperty("planName", "Free");
        answer(ex, 200, body.toString());
    }

    private void progress(HttpExchange ex) throws IOException {
        if (!authorized(ex)) return;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = JsonParser.parseString(body).getAsJsonObject().get("key").getAsString();
        milestones.add(key);
        System.out.println("Milestone recorded: " + key);
        answer(ex, 200, "{\"ok\":true}");
    }

    private boolean authorized(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        if (("Bearer " + TOKEN).equals(ex.getRequestHeaders().getFirst("Authorization"))) return true;
        answer(ex, 401, "{\"ok\":false}");
        return false;
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Account API stand-in on " + s.baseUrl());
        if (args.length > 1) System.out.println("Wrote " + s.writeAuthFile(Path.of(args[1]), TOKEN));
    }
}
