/*
 * Stand-in for the app's server (not the app's code; the real one can't be had): a small HTTP
 * server on loopback (the JDK's com.sun.net.httpserver) that answers the API paths the app calls
 * from what the requests carry and what its Store holds. Each part of the app adds its paths in one
 * handler file of its own, server.<Part>Handlers, found here by name (HANDLERS) and registered
 * when present. See /work/scratch/server.md.
 *   java -cp <classes and libraries> server.StandInServer [port]
 */
package server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** The handler files, one a part: server.<name>, registered when present. */
    static final String[] HANDLERS = {"CoreHandlers", "UiHandlers", "ModulesHandlers", "UgcHandlers", "LibHandlers",
            "CashHandlers", "PagesHandlers", "SmallHandlers", "LibsHandlers"};

    /** A part's handler file implements this, with a public no-argument constructor. */
    public interface Handlers {
        void register(StandInServer server);
    }

    /** Answers one request: a JsonElement (sent as JSON), a Reply, or null for 404. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    private static StandInServer current;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Call> requests = new ArrayList<>();
    private final Store store = new Store();
    private HttpServer http;

    /** Starts on loopback; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        for (String name : HANDLERS) {
            Class<?> type;
            try {
                type = Class.forName("server." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Handlers) type.getConstructor().newInstance()).register(server);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    /** The server of this process (class loader), started on a free port when there is none; sets hhmall.server to it. */
    public static synchronized StandInServer current() {
        if (current == null) {
            try {
                current = start(0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the stand-in server", e);
            }
        }
        System.setProperty(ServerSetting.PROPERTY, current.baseUrl());
        return current;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** The value for the setting hhmall.server, e.g. http://127.0.0.1:40123 */
    public String baseUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /**
     * Answers path (any method). A path ending in "*" answers every path that starts with the rest.
     * Repeated slashes count as one.
     */
    public void on(String path, Route route) {
        routes.put(Call.normalize(path), route);
    }

    /** Answers path only for requests meant for host (X-Original-Host), where paths of services clash. */
    public void on(String host, String path, Route route) {
        routes.put(host + Call.normalize(path), route);
    }

    /** The requests answered so far, oldest first. */
    public synchronized List<Call> requests() {
        return new ArrayList<>(requests);
    }

    /** Empties the store back to its seed data and forgets the requests. */
    public synchronized void reset() {
        store.reset();
        requests.clear();
    }

    private Route find(String host, String path) {
        Route route = routes.get(host + path);
        if (route == null) {
            route = routes.get(path);
        }
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (route == null && key.endsWith("*") && (path.startsWith(key.substring(0, key.length() - 1))
                    || (host + path).startsWith(key.substring(0, key.length() - 1)))) {
                route = entry.getValue();
            }
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange, store);
            synchronized (this) {
                requests.add(call);
            }
            Route route = find(call.host(), call.path());
            Object answer = route == null ? null : route.handle(call);
            if (answer == null) {
                System.err.println("stand-in server: no answer for " + call);
                reply = Reply.json(404, Envelope.fail(404, "no stand-in for " + call.path()));
            } else if (answer instanceof Reply) {
                reply = (Reply) answer;
            } else {
                reply = Reply.json(200, (JsonElement) answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Envelope.fail(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** An answer with its own status or content type. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
