/*
 * Stand-in for the editor API, the server that WebServiceCaller posts to, which can't be had here.
 * It listens on this machine's loopback with the JDK's HTTP server, takes the form POSTs that
 * WebServiceCaller.buildRequestBody sends on the API path and dispatches on the field "t"
 * (login, listProjectsExtended, syncDown, previewMail). Accounts, their projects and each
 * project's branding come from one data file, stubs/editor-api.json. Sessions, each account's
 * current instance id and the preview mails it was asked to send are kept in memory. A GET of
 * data/img/<name> on the API path answers with that image from stubs/img/ (placeholder PNGs, one
 * solid colour each), and the previews that listProjectsExtended sends point there.
 * Start it with new EditorApiServer(dataFile).start(port) and point the app at the address that
 * returns with the system properties api.url and app.url.
 */
package editorapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EditorApiServer {

    public static final String PATH = "/editor/live/";
    private static final String IMAGES = "data/img/";
    private static final String COOKIE = "session";

    private final JsonArray accounts;
    private final File images;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> currentInstanceIds = new ConcurrentHashMap<>();
    private final List<String[]> mails = Collections.synchronizedList(new ArrayList<String[]>());
    private HttpServer server;
    private String address;

    public EditorApiServer(File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            accounts = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("accounts");
        }
        images = new File(dataFile.getParentFile(), "img");
    }

    /**
     * Listens on the loopback port (0 takes a free one) and returns the API address to use.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The preview mails sent so far, each as {address, project id}.
     */
    public List<String[]> getMails() {
        return new ArrayList<>(mails);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(PATH + IMAGES)) {
            serveImage(exchange, path.substring((PATH + IMAGES).length()));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        JsonObject account = sessions.get(sessionCookie(exchange.getRequestHeaders().getFirst("Cookie")));
        JsonObject reply;
        String t = form.get("t");
        if ("login".equals(t)) {
            reply = login(exchange, form);
        } else if ("listProjectsExtended".equals(t)) {
            reply = listProjects(account, form.get("iid"));
        } else if ("syncDown".equals(t)) {
            reply = syncDown(account, form.get("objectId"));
        } else if ("previewMail".equals(t)) {
            reply = previewMail(account, form.get("p"), form.get("email"));
        } else {
            reply = answer("f", "Unknown request.");
        }
        send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * The PNG file of that name in the image folder, or 404.
     */
    private void serveImage(HttpExchange exchange, String name) throws IOException {
        File image = new File(images, name);
        if (name.contains("/") || !image.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        send(exchange, "image/png", Files.readAllBytes(image.toPath()));
    }

    /**
     * A known pair starts a session, whose cookie is set, and makes the sent instance id the
     * account's current one. The reply holds the account fields and t "login".
     */
    private JsonObject login(HttpExchange exchange, Map<String, String> form) {
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").getAsString().equals(form.get("email"))
                    && account.get("password").getAsString().equals(form.get("password1"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, account);
                currentInstanceIds.put(account.get("accountId").getAsString(), String.valueOf(form.get("instanceId")));
                JsonObject reply = answer("t", "login");
                for (Map.Entry<String, JsonElement> field : account.entrySet()) {
                    if (!field.getKey().equals("password") && !field.getKey().equals("projects")) {
                        reply.add(field.getKey(), field.getValue());
                    }
                }
                reply.addProperty("sessionId", token);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
                return reply;
            }
        }
        return answer("f", "Wrong e-mail or password.");
    }

    /**
     * The account's projects, without their branding and with each preview's file name made an
     * address on this server, as JSON array text. An instance id other
     * than the account's current one means the account signed in again elsewhere.
     */
    private JsonObject listProjects(JsonObject account, String instanceId) {
        if (account == null) {
            return answer("f", "Log in to list projects");
        }
        if (!currentInstanceIds.get(account.get("accountId").getAsString()).equals(instanceId)) {
            return answer("f", "notMaster");
        }
        JsonArray projects = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("projects")) {
            JsonObject project = element.getAsJsonObject().deepCopy();
            project.remove("branding");
            project.addProperty("preview", address + IMAGES + project.get("preview").getAsString());
            projects.add(project);
        }
        return answer("t", projects.toString());
    }

    /**
     * t is a one-element array whose text maps the project id to its branding.
     */
    private JsonObject syncDown(JsonObject account, String objectId) {
        JsonObject project = findProject(account, objectId);
        if (project == null) {
            return answer("f", "Unknown project.");
        }
        JsonObject byId = new JsonObject();
        byId.add(objectId, project.get("branding"));
        JsonArray t = new JsonArray();
        t.add(byId.toString());
        JsonObject reply = new JsonObject();
        reply.addProperty("r", "t");
        reply.add("t", t);
        return reply;
    }

    /**
     * p is "<id>.<updated>". The mail is recorded, not sent.
     */
    private JsonObject previewMail(JsonObject account, String p, String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return answer("f", "Enter a valid e-mail address.");
        }
        String projectId = p == null || p.lastIndexOf('.') < 0 ? p : p.substring(0, p.lastIndexOf('.'));
        if (findProject(account, projectId) == null) {
            return answer("f", "Unknown project.");
        }
        mails.add(new String[]{email, projectId});
        return answer("t", "");
    }

    private static JsonObject findProject(JsonObject account, String id) {
        if (account != null) {
            for (JsonElement element : account.getAsJsonArray("projects")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject answer(String r, String t) {
        JsonObject reply = new JsonObject();
        reply.addProperty("r", r);
        reply.addProperty("t", t);
        return reply;
    }

    private static String sessionCookie(String header) {
        if (header != null) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
