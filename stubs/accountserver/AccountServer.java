/*
 * Serves /login, /bind and /logout from one handler that parses the form body and answers JSON
 * while holding the class lock, with all accounts kept in static maps for the life of the process.
 * A guest or first Facebook/Google login creates an account, numbered from 100001; each successful
 * login issues a fresh token. A bind records the id on the token's account unless another account
 * already owns it. A logout drops the token.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the publisher's account server, which is not rebuilt: a small HTTP server on this
 * machine that keeps its accounts in memory. POST /login (type guest, token, facebook or google,
 * with id), POST /bind (token, type, id) and POST /logout (token), each answering JSON.
 */
public class AccountServer {

    private static HttpServer server;
    private static int nextAccount = 100001;
    private static final Map<String, String> accountByDevice = new HashMap<>();
    private static final Map<String, String> accountByThirdId = new HashMap<>();
    private static final Map<String, String> accountByToken = new HashMap<>();
    private static final Map<String, JSONObject> bindsByAccount = new HashMap<>();

    /** Starts the server on 127.0.0.1 once; later calls leave it running. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
        System.out.println("account server on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String reply;
        synchronized (AccountServer.class) {
            reply = answer(exchange.getRequestURI().getPath(), form).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String path, Map<String, String> form) {
        String type = form.getOrDefault("type", "");
        String id = form.getOrDefault("id", "");
        try {
            if ("/login".equals(path)) {
                String account = null;
                if ("guest".equals(type) && !id.isEmpty()) {
                    account = accountByDevice.computeIfAbsent(id, k -> newAccount());
                } else if ("token".equals(type)) {
                    account = accountByToken.get(id);
                } else if (("facebook".equals(type) || "google".equals(type)) && !id.isEmpty()) {
                    account = accountByThirdId.get(type + ":" + id);
                    if (account == null) {
                        account = newAccount();
                        accountByThirdId.put(type + ":" + id, account);
                        bindsByAccount.get(account).put(type, id);
                    }
                }
                if (account == null) {
                    return failure(0, "login refused");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                accountByToken.put(token, account);
                return session(account, 1, token);
            }
            String token = form.getOrDefault("token", "");
            String account = accountByToken.get(token);
            if ("/bind".equals(path)) {
                if (account == null || id.isEmpty()) {
                    return failure("0", "bind refused: not logged in");
                }
                String owner = accountByThirdId.putIfAbsent(type + ":" + id, account);
                if (owner != null && !owner.equals(account)) {
                    return failure("0", "bind refused: " + type + " id belongs to another account");
                }
                bindsByAccount.get(account).put(type, id);
                return session(account, "1", token);
            }
            if ("/logout".equals(path)) {
                accountByToken.remove(token);
                return failure(account == null ? 0 : 1, "logout");
            }
            return failure(0, "unknown request " + path);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newAccount() {
        String account = String.valueOf(nextAccount++);
        bindsByAccount.put(account, new JSONObject());
        return account;
    }

    private static JSONObject session(String account, Object code, String token) throws JSONException {
        return new JSONObject().put("code", code).put("session", UUID.randomUUID().toString())
                .put("accountid", account).put("token", token)
                .put("bind", new JSONObject(bindsByAccount.get(account).toString()));
    }

    private static JSONObject failure(Object code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
