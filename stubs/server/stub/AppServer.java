// Stand-in for the vendor's app server (NetworkConstant.sPortServe() and sPortNewServe()), which can't
// be had here: see README. A small working replacement on the JDK's HTTP server that answers each call
// the app makes, in the form the app reads, with users and registration codes kept in memory.
// Run it on its own:  java stubs/server/stub/AppServer.java [port]
// and point the app at it with the system property tsou.server=http://127.0.0.1:<port>/MobiSoft/
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AppServer implements HttpHandler {
    /** How long a registration code stays good. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private static class User {
        final int id;
        final String username;
        String password;
        String logo = "";
        String realname = "";

        User(int id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    private static class RegCode {
        final String code;
        final long sentAt = System.currentTimeMillis();

        RegCode(String code) {
            this.code = code;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, RegCode> codes = new HashMap<>();

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving " + server.url());
    }

    /** The base address that NetworkConstant.sPortServe() stands for. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/MobiSoft/";
    }

    /** The last code "sent" to a name, as its SMS would read: null when none. */
    public synchronized String sentCode(String username) {
        RegCode code = codes.get(username);
        return code == null ? null : code.code;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "User_Log":
                body = login(query.get("username"), query.get("password"));
                break;
            case "User_SendRegCode":
                body = sendRegCode(query.get("username"), query.get("tel"));
                break;
            case "User_Reg":
                body = register(query);
                break;
            case "User_Logo":
                User user = user(query.get("id"));
                body = user == null ? "" : user.logo;
                break;
            case "User_Json":
                body = userJson(user(query.get("id")));
                break;
            case "User_RegLogin":
                body = regLogin(query.get("type") + ":" + query.get("username"), query.get("password"));
                break;
            case "Home.do":
                body = webLogin(exchange, query);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user's id; 0 no such user; -1 wrong password. */
    private String login(String username, String password) {
        User user = users.get(username);
        if (user == null) {
            return "0";
        }
        return user.password.equals(password) ? String.valueOf(user.id) : "-1";
    }

    /** 1 sent; -1 no name; -2 name taken; -4 no phone. */
    private String sendRegCode(String username, String tel) {
        if (isEmpty(username)) {
            return "-1";
        }
        if (users.containsKey(username)) {
            return "-2";
        }
        if (isEmpty(tel)) {
            return "-4";
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(username, new RegCode(code));
        System.out.println("SMS to " + tel + ": your registration code is " + code);
        return "1";
    }

    /** The new id; -1 no name; -2 name taken; -3 no code; -4 code expired; -5 wrong code. */
    private String register(Map<String, String> query) {
        String username = query.get("obj.username");
        String regCode = query.get("regCode");
        if (isEmpty(username)) {
            return "-1";
        }
        if (users.containsKey(username)) {
            return "-2";
        }
        if (isEmpty(regCode)) {
            return "-3";
        }
        RegCode sent = codes.get(username);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            return "-4";
        }
        if (!sent.code.equals(regCode)) {
            return "-5";
        }
        codes.remove(username);
        User user = add(username, query.get("obj.password"));
        String logo = query.get("obj.logo");
        // the app sends the text "null" when it has no logo
        user.logo = isEmpty(logo) || logo.equals("null") ? "" : logo;
        user.realname = query.getOrDefault("obj.realname", "");
        return String.valueOf(user.id);
    }

    /** A third-party account registers once, then logs in: its id either way. */
    private String regLogin(String username, String token) {
        User user = users.get(username);
        if (user == null) {
            user = add(username, token);
        }
        user.password = token;
        return String.valueOf(user.id);
    }

    /** Home.do?Action=login: a session cookie when the name and password match. */
    private String webLogin(HttpExchange exchange, Map<String, String> query) {
        if (!"login".equals(query.get("Action"))
                || !login(query.get("username"), query.get("password")).matches("[1-9][0-9]*")) {
            return "0";
        }
        String session = Long.toHexString(random.nextLong());
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        return "1";
    }

    private User add(String username, String password) {
        User user = new User(usersById.size() + 1, username, password);
        users.put(username, user);
        usersById.put(user.id, user);
        return user;
    }

    private User user(String id) {
        try {
            return usersById.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String userJson(User user) {
        if (user == null) {
            return "[]";
        }
        return "{\"id\":" + user.id + ",\"username\":\"" + escape(user.username)
                + "\",\"realname\":\"" + escape(user.realname) + "\"}";
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
