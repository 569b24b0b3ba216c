// A small stand-in for the shop server that can't be had here.
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the app's calls under http://127.0.0.1:PORT/grocery/index.php/ from an in-memory shop
 * built from the catalogue file (system property shop.catalogue, default stubs/catalogue.json).
 * Each call is a Handler registered under its path; it gets the query and form parameters and
 * returns an object that is sent back as JSON.
 */
public class ShopServer {

    /** One call of the shop. */
    interface Handler {
        Object handle(Map<String, String> params);
    }

    private static final String PREFIX = "/grocery/index.php/";

    /** The auth keys the shop has handed out and not expired; the table outlives a restart. */
    private static final java.util.Set<String> ISSUED_KEYS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    final Catalogue catalogue;
    final ShopState state = new ShopState();
    final CatalogCalls catalogCalls;
    final CartCalls cartCalls;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private volatile boolean down;

    private ShopServer(HttpServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        this.catalogCalls = new CatalogCalls(this);
        new ProductCalls(this);
        new CmsCalls(this);
        new SearchCalls(this);
        new CatalogListCalls(this);
        new ReviewCalls(this);
        this.cartCalls = new CartCalls(this);
        new CustomerCalls(this);
        new CheckoutCalls(this);
        new AddressCalls(this);
        new DashboardCalls(this);
        new AccountCalls(this);
        new LinkedinCalls(this);
        new FacebookCalls(this);
        new OrderCalls(this);
        new NotificationCalls(this);
        new WishlistCalls(this);
        server.createContext("/", this::serve);
    }

    /** Starts on the given port of 127.0.0.1; 0 picks a free port. */
    public static ShopServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ShopServer shop = new ShopServer(server, Catalogue.load(System.getProperty("shop.catalogue", "stubs/catalogue.json")));
            server.start();
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    /** Expires every auth key handed out so far: a request with one is answered with responseCode 3 and a new key. */
    public void expireAuthKeys() {
        ISSUED_KEYS.clear();
    }

    /** While down, every call is answered with HTTP 503 and an error message. */
    public void setDown(boolean down) {
        this.down = down;
    }

    void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /**
     * The fields every answer starts with. A request without an auth key gets a new one with
     * responseCode 2; otherwise responseCode is 1 and the key is sent back as it came. A request
     * with an expired key is not served: serve answers responseCode 3 and a new key instead.
     */
    Map<String, Object> answer(Map<String, String> params) {
        String authKey = params.getOrDefault("authKey", "");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("message", "");
        out.put("responseCode", authKey.isEmpty() ? 2 : 1);
        out.put("authKey", authKey.isEmpty() ? newAuthKey() : authKey);
        return out;
    }

    private static String newAuthKey() {
        String key = UUID.randomUUID().toString().replace("-", "");
        ISSUED_KEYS.add(key);
        return key;
    }

    static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.getOrDefault(name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        String path = exchange.getRequestURI().getPath();
        Handler handler = null;
        Map<String, String> params = new HashMap<>();
        if (path.startsWith(PREFIX)) {
            // a doubled slash after index.php names the same call
            String call = path.substring(PREFIX.length()).replaceAll("^/+", "");
            handler = handlers.get(call);
            // trailing /name/value pairs are parameters of the call before them
            for (String[] parts; handler == null && (parts = call.split("/")).length > 3; ) {
                params.put(parts[parts.length - 2], parts[parts.length - 1]);
                call = call.substring(0, call.lastIndexOf('/', call.lastIndexOf('/') - 1));
                handler = handlers.get(call);
            }
        }
        if (down) {
            status = 503;
            result = error("The shop is down for maintenance.");
        } else if (handler == null) {
            status = 404;
            result = error("No such call: " + path);
        } else {
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                try (InputStream body = exchange.getRequestBody()) {
                    parse(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
                }
            } else if (type != null && type.startsWith("multipart/form-data")) {
                try (InputStream body = exchange.getRequestBody()) {
                    parseMultipart(new String(body.readAllBytes(), StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
                }
            }
            String authKey = params.getOrDefault("authKey", "");
            try {
                if (!authKey.isEmpty() && !ISSUED_KEYS.contains(authKey)) {
                    Map<String, Object> expired = error("");
                    expired.put("responseCode", 3);
                    expired.put("authKey", newAuthKey());
                    result = expired;
                } else {
                    result = handler.handle(params);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                result = error(String.valueOf(e));
            }
        }
        // a handler answers a file (a picture or a PDF) as its bytes
        byte[] bytes = result instanceof byte[] ? (byte[]) result : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        String fileType = result instanceof byte[] ? java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(bytes)) : null;
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? (fileType != null ? fileType : "application/pdf") : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", false);
        out.put("message", message);
        return out;
    }

    /** Adds the pairs of a query string or url-encoded form body. */
    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Adds the parts of a multipart body, each value as its bytes in ISO-8859-1 (a file part's too). */
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                params.put(name.group(1), part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2)));
            }
        }
    }

    public static void main(String[] args) {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(shop.getBaseUrl());
    }
}
