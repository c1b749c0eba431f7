// Stand-in for the PHP server: signed, encrypted form posts to the four *.inc.php endpoints, answered from in-memory state.
package cc.storytelling.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class StubServer {
    static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";
    static final String ROOT_KEY = "DEFAULT_KEY_PLACEHOLDER";
    static final String USER_KEY_KEY = "REPLACE_WITH_KEY";
    static final int DEFAULT_PORT = 8765;

    /** Actions a caller without an account (id "0") may send; every other action needs a user. */
    private static final Set<String> OPEN_ACTIONS = Set.of("login", "register", "getauthcode", "forgotpwd",
            "weiboregister", "qqregister", "wxregister", "hello");

    private final HttpServer http;
    private final ExecutorService executor;
    final Store store;

    private StubServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /** Starts on the loopback address with the seed from the class path (/seed.json); port 0 = a free port. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    /** As start(port), with the seed read from seedFile when it is not null. */
    public static StubServer start(int port, Path seedFile) {
        Store store;
        HttpServer http;
        try {
            store = new Store(readSeed(seedFile));
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        StubServer server = new StubServer(http, executor, store);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        store.base = "http://127.0.0.1:" + server.port();
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = DEFAULT_PORT;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            String address = System.getProperty("storytelling.server");
            if (address != null && URI.create(address).getPort() > 0) port = URI.create(address).getPort();
        }
        StubServer server = start(port, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Stub server listening on http://127.0.0.1:" + server.port() + "/");
    }

    private static JSONObject readSeed(Path seedFile) throws IOException {
        if (seedFile != null) return JSON.parseObject(Files.readString(seedFile));
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Path inTree = Paths.get("stubs/server/resources/seed.json");
        if (Files.exists(inTree)) return JSON.parseObject(Files.readString(inTree));
        throw new IOException("seed.json is neither on the class path nor at " + inTree.toAbsolutePath());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path, name);
            } else if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = answer(name, exchange.getRequestHeaders().getFirst("Content-Type"),
                        exchange.getRequestBody().readAllBytes()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, 200, body);
            } else {
                send(exchange, 405, new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** GET /files/NAME: an uploaded file; GET /img/RRGGBB.png: a solid placeholder picture for the seed's images. */
    private void serveFile(HttpExchange exchange, String path, String name) throws IOException {
        byte[] bytes = null;
        if (path.startsWith("/files/")) {
            synchronized (store) {
                bytes = store.files.get(name);
            }
        } else if (path.startsWith("/img/") && name.matches("[0-9a-fA-F]{6}\\.png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(name.substring(0, 6), 16);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
        }
        if (bytes == null) {
            send(exchange, 404, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
            send(exchange, 200, bytes);
        }
    }

    // ---- protocol: fields, signature, key, action, envelope ----

    private String answer(String endpoint, String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        Upload upload = null;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            upload = readMultipart(contentType, body, fields);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        }

        String timestamp = fields.getOrDefault("timestamp", "");
        String nonce = fields.getOrDefault("nonce", "");
        if (!sign(timestamp, nonce).equals(fields.get("signature"))) {
            return envelope(Reply.fail("签名错误"), null);
        }

        String id = fields.getOrDefault("id", "0");
        synchronized (store) {
            Store.Account user = null;
            String key = ROOT_KEY;
            if (!"0".equals(id)) {
                user = store.accounts.get(id);
                if (user == null) return envelope(Reply.fail("用户不存在，请重新登录"), null);
                key = user.plainKey;
            }
            JSONObject params;
            try {
                params = JSON.parseObject(decrypt(key, fields.getOrDefault("message", "")));
            } catch (Exception e) {
                return envelope(Reply.fail("请求无法解密"), null);
            }
            if (params == null) params = new JSONObject();
            String action = params.getString("action");
            Reply reply;
            if (action == null || action.isEmpty()) {
                reply = Reply.fail("缺少操作名称");
            } else if (user == null && !OPEN_ACTIONS.contains(action)) {
                reply = Reply.fail("请先登录");
            } else {
                if (user != null) store.expireAward(user);
                Call call = new Call(store, user, params, upload);
                switch (endpoint) {
                    case "account.inc.php": reply = AccountActions.handle(action, call); break;
                    case "story.inc.php": reply = StoryActions.handle(action, call); break;
                    case "message.inc.php": reply = MessageActions.handle(action, call); break;
                    case "pay.inc.php": reply = PayActions.handle(action, call); break;
                    default: reply = Reply.fail("未知的接口：" + endpoint);
                }
            }
            return envelope(reply, key);
        }
    }

    private static String envelope(Reply reply, String key) {
        JSONObject json = new JSONObject(true);
        json.put("success", reply.success);
        json.put("message", reply.message);
        String data = "";
        if (reply.data != null && key != null) {
            try {
                data = encrypt(key, JSON.toJSONString(reply.data));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        json.put("data", data);
        return json.toJSONString();
    }

    private static void readForm(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into fields whatever their content type; the one part with a filename is the upload. */
    private static Upload readMultipart(String contentType, byte[] body, Map<String, String> fields) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        int semicolon = boundary.indexOf(';');
        if (semicolon >= 0) boundary = boundary.substring(0, semicolon);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Upload upload = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // CRLF before the next delimiter
            String name = headerParameter(headers, "name");
            String fileName = headerParameter(headers, "filename");
            if (fileName != null) {
                upload = new Upload(name, fileName, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return upload;
    }

    private static String headerParameter(String headers, String parameter) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(parameter + "=")) return piece.substring(parameter.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- crypto, the same rules as the app's HashUtils / CryptoUtils / EncryptUtil ----

    static String sign(String timestamp, String nonce) {
        String[] parts = {SALT, timestamp, nonce};
        Arrays.sort(parts, String.CASE_INSENSITIVE_ORDER);
        return hex(digest("SHA-1", String.join("", parts)));
    }

    static String md5Hex(String text) {
        return hex(digest("MD5", text));
    }

    static String encrypt(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest("MD5", key), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String key, String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest("MD5", key), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) builder.append(String.format("%02x", b & 0xff));
        return builder.toString();
    }

    // ---- what an action gets and gives ----

    /** The file part of a multipart request: its form name (uploadheadpic, uploaddesktop, uploadcover), file name and bytes. */
    record Upload(String field, String fileName, byte[] bytes) {
    }

    /** One decrypted request: the sender (null for id "0") and its string fields. */
    static final class Call {
        final Store store;
        final Store.Account user;
        final JSONObject params;
        final Upload upload;

        Call(Store store, Store.Account user, JSONObject params, Upload upload) {
            this.store = store;
            this.user = user;
            this.params = params;
            this.upload = upload;
        }

        String text(String name) {
            String value = params.getString(name);
            return value == null ? "" : value.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int number(String name, int fallback) {
            try {
                return Integer.parseInt(text(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** success 1 with an optional payload (encrypted into data), or success 0 with a message. */
    static final class Reply {
        final int success;
        final String message;
        final Object data;

        private Reply(int success, String message, Object data) {
            this.success = success;
            this.message = message;
            this.data = data;
        }

        static Reply ok(String message, Object data) {
            return new Reply(1, message, data);
        }

        static Reply fail(String message) {
            return new Reply(0, message, null);
        }
    }
}
