/*
 * Stand-in of the app's backend API: the server behind the fixed hosts the app calls
 * (admin.service.example, admin.monitor.example, admin.alert-service.example, admin.carewatch.example,
 * server.example, ...), their pictures, and the report address of the camera SDK's network test.
 * A small JDK HttpServer on a free loopback port; start() sets http.proxyHost/http.proxyPort so the
 * app's requests to those hosts arrive here as proxy requests and are routed by path. Its https requests
 * arrive as proxy tunnels (https.proxyHost/https.proxyPort) to a JDK HttpsServer with the same routes,
 * whose certificate (/backend-tls.p12, issued to those hosts) start() makes the JVM's trust store; the API
 * answers only there. State comes
 * from the class path resource /backend-seed.json (stubs/data) and keeps the writes.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** RC4 key of the network-test report (glnk.client.NetworkTest). */
    private static final String REPORT_KEY = "RC4_KEY_PLACEHOLDER";
    private static final String TLS_PASSWORD = "stand-in";
    private static HttpServer server;
    private static ServerSocket tunnels;
    private static JsonObject state;
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static byte[] placeholder;

    private Backend() {
    }

    /** Starts the servers once and points the JVM's http and https proxies at them; returns the http port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                reset();
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                });
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", Backend::serve);
                server.setExecutor(pool);
                HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
                tls.createContext("/", Backend::serve);
                tls.setExecutor(pool);
                tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                int tlsPort = tls.getAddress().getPort();
                pool.execute(() -> {
                    while (true) {
                        try {
                            Socket client = tunnels.accept();
                            pool.execute(() -> tunnel(client, tlsPort, pool));
                        } catch (IOException e) {
                            return;
                        }
                    }
                });
                // started from a daemon thread so that their dispatcher threads are daemons too
                Thread starter = new Thread(() -> {
                    server.start();
                    tls.start();
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException | GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        // the camera SDK's network test posts its report with a client that ignores the proxy
        System.setProperty("glnk.report.url", "http://127.0.0.1:" + port + "/g_client_info.php");
        return port;
    }

    /** The server's key and certificate; the same file becomes the JVM's trust store. */
    private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
        Path store = Files.createTempFile("backend-tls", ".p12");
        store.toFile().deleteOnExit();
        Files.copy(Backend.class.getResourceAsStream("/backend-tls.p12"), store, StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, TLS_PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, TLS_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Answers a proxy CONNECT as a proxy does and joins the tunnel to the TLS server. */
    private static void tunnel(Socket client, int tlsPort, ExecutorService pool) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                head.append((char) c);
            }
            // The CONNECT head is read only up to its blank line, and the host and port it names
            // are ignored. Every tunnel is answered with 200 and joined to the local TLS server,
            // even when the stream ends before a full head arrives. An HTTP proxy, by contrast,
            // opens a connection to the host the CONNECT line names.
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket target = new Socket(InetAddress.getLoopbackAddress(), tlsPort);
            pool.execute(() -> pipe(target, client));
            pipe(client, target);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // the other side closed the tunnel
        }
    }

    /** Reloads the seed, dropping every write and uploaded picture. */
    public static synchronized void reset() {
        InputStream in = Backend.class.getResourceAsStream("/backend-seed.json");
        state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        uploads.clear();
    }

    /** The live state (the seed's shape); hold the Backend class lock while touching it. */
    public static synchronized JsonObject state() {
        return state;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Object out;
        try {
            synchronized (Backend.class) {
                // the API answers over TLS only; pictures, news pages and the camera SDK's report come in clear
                boolean clearApi = !(ex instanceof HttpsExchange)
                        && path.matches("(?i).*(controller/.*|(?<!g_client_info)\\.php)");
                out = clearApi ? null : route(path, path.toLowerCase(Locale.ROOT), p, files, body);
            }
        } catch (RuntimeException e) {
            out = reply("-1", String.valueOf(e));
        }
        byte[] bytes;
        String contentType = "application/json;charset=utf-8";
        int code = 200;
        if (out instanceof JsonElement) {
            bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            contentType = "text/html;charset=utf-8";
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
            contentType = bytes.length > 0 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        } else {
            bytes = reply("-1", "not found").toString().getBytes(StandardCharsets.UTF_8);
            code = 404;
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Object route(String path, String api, Map<String, String> p, Map<String, byte[]> files,
            byte[] body) {
        if (api.equals("user_controller/login")) {
            return login(p);
        }
        if (api.endsWith("g_client_info.php")) {
            return netTestReport(body);
        }
        if (api.matches("news/\\d+\\.html")) {
            JsonObject item = find("news", "id", api.replaceAll("\\D", ""));
            return item == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + str(item, "newsTitle")
                    + "</title></head><body><h3>" + str(item, "newsTitle") + "</h3><p>" + str(item, "content")
                    + "</p></body></html>";
        }
        if (api.matches(".+\\.(png|jpe?g|gif)")) {
            return uploads.containsKey(path) ? uploads.get(path) : placeholder();
        }
        if (!api.contains("controller/") && !api.endsWith(".php")) {
            return null;
        }
        JsonObject user = find("users", "tel", state.getAsJsonObject("tokens").has(p.getOrDefault("token", ""))
                ? state.getAsJsonObject("tokens").get(p.get("token")).getAsString() : null);
        if (api.equals("account_controller/get_account_users")) {
            JsonArray users = new JsonArray();   // the app reads this reply as a bare list
            for (JsonObject u : list("users", "accountid", user == null ? null : str(user, "accountid"))) {
                users.add(pick(u, "accountid", "uid", "tel", "uname", "longitude", "latitude"));
            }
            return users;
        }
        if (user == null) {
            return reply("-2", "登录已失效，请重新登录");
        }
        String account = str(user, "accountid");
        JsonObject elder = find("elders", "uid", p.get("uid"));
        boolean ownElder = elder != null && account.equals(str(elder, "accountid"));
        switch (api) {
            case "user_controller/get_user_detail":
                return reply("0", "ok", pick(user, "tel", "uname", "imgurl"));
            case "user_controller/get_nursed_men": {
                String tel = p.get("tel");
                if (!blank(tel) && !account.equals(str(find("users", "tel", tel), "accountid"))) {
                    return reply("-3", "暂无老人信息", new JsonArray());
                }
                JsonArray data = new JsonArray();
                for (JsonObject e : list("elders", "accountid", account)) {
                    data.add(pick(e, "uid", "uname", "imgurl", "tel", "age", "sex"));
                }
                return reply("0", "ok", data);
            }
            case "user_controller/get_devices":
                return ownElder ? reply("0", "ok", records("devices", p.get("uid"), "deviceid", "devicename", "type"))
                        : reply("-3", "暂无设备", new JsonArray());
            case "chucloud/api/callcenter/getusercase.php":
                return ownElder ? reply("0", "ok", pick(elder, "uid", "uname", "age", "sex", "medicalName"))
                        : reply("-3", "暂无病历");
            case "device_controller/get_location": {
                JsonArray data = ownElder ? records("locations", p.get("uid"), "longitude", "latitude", "time") : null;
                return data == null || data.size() == 0 ? reply("-3", "暂无位置信息") : reply("0", "ok", data);
            }
            case "device_controller/get_pulse": {
                if (!ownElder) {
                    return reply("-3", "暂无心率数据");
                }
                JsonArray data = records("pulses", p.get("uid"), "pulse", "time");
                return reply("0", "ok", data.size() == 0 ? data : data.get(0));
            }
            case "device_controller/get_steps":
                return ownElder ? reply("0", "ok", records("steps", p.get("uid"), "walkstep", "date"))
                        : reply("-3", "暂无步数", new JsonArray());
            case "camera_controller/get_list": {
                JsonArray data = new JsonArray();
                for (JsonElement c : state.getAsJsonArray("cameras")) {
                    if (account.equals(str(find("users", "tel", str((JsonObject) c, "account")), "accountid"))) {
                        data.add(pick((JsonObject) c, "id", "devicename", "deviceaccount", "devicepwd", "description"));
                    }
                }
                return reply("0", "ok", data);
            }
            case "alarm_controller/add":
                return ownElder ? addAlarm(p) : reply("-3", "无此老人");
            case "alarm_controller/get_records": {
                JsonArray data = new JsonArray();
                List<JsonObject> alarms = ownElder ? list("alarms", "uid", p.get("uid")) : new ArrayList<>();
                alarms.sort((a, b) -> Long.compare(Long.parseLong(str(b, "start_time")), Long.parseLong(str(a, "start_time"))));
                int max = p.containsKey("max_record") ? Integer.parseInt(p.get("max_record")) : alarms.size();
                for (JsonObject a : alarms.subList(0, Math.min(max, alarms.size()))) {
                    data.add(pick(a, "alarm_id", "uid", "kind", "start_time", "processstate"));
                }
                return reply(ownElder ? "0" : "-3", ownElder ? "ok" : "无此老人", data);
            }
            case "alarm_controller/get_detail": {
                JsonObject alarm = find("alarms", "alarm_id", p.get("alarm_id"));
                JsonObject owner = alarm == null ? null : find("elders", "uid", str(alarm, "uid"));
                return owner == null || !account.equals(str(owner, "accountid")) ? reply("-1", "未查询到相关记录")
                        : reply("0", "ok", alarm.get("progress"));
            }
            case "chucloud/api/information/newslist.php": {
                JsonObject trs = new JsonObject();
                for (JsonElement n : state.getAsJsonArray("news")) {
                    JsonObject item = pick((JsonObject) n, "newsTitle", "newsTime");
                    item.addProperty("newsDetail", "http://server.example/news/" + str((JsonObject) n, "id") + ".html");
                    trs.add(str((JsonObject) n, "id"), item);
                }
                JsonObject table = new JsonObject();
                table.add("trs", trs);
                JsonObject data = new JsonObject();
                data.add("table", table);
                return trs.size() == 0 ? reply("-1", "暂无数据") : reply("0", "ok", data);
            }
            case "chucloud/api/information/addcomments.php": {
                if (blank(p.get("content"))) {
                    return reply("-1", "内容为空");
                }
                JsonObject c = pick(user, "uid", "tel");
                c.addProperty("content", p.get("content"));
                c.addProperty("time", now());
                state.getAsJsonArray("comments").add(c);
                return reply("0", "提交成功");
            }
            case "chucloud/api/change/changeupw_app.php":
                if (!str(user, "upw").equals(p.get("pwd"))) {
                    return reply("-1", "原密码错误");
                }
                if (blank(p.get("newpwd"))) {
                    return reply("-1", "新密码为空");
                }
                user.addProperty("upw", p.get("newpwd"));
                return reply("0", "修改成功");
            case "chucloud/api/information/uploadimage_app.php": {
                if (files.isEmpty() || files.values().iterator().next().length == 0) {
                    return reply("-1", "未收到图片");
                }
                String imgurl = "upload/head/" + str(user, "uid") + "-" + (uploads.size() + 1) + ".jpg";
                uploads.put(imgurl, files.values().iterator().next());
                user.addProperty("imgurl", imgurl);
                JsonObject data = new JsonObject();
                data.addProperty("imgurl", imgurl);
                return reply("0", "上传成功", data);
            }
            default:
                break;
        }
        if (api.startsWith("electric_fence_controller/")) {
            JsonObject kin = blank(p.get("kinsfolkid")) ? user : find("users", "uid", p.get("kinsfolkid"));
            if (kin == null || !account.equals(str(kin, "accountid"))) {
                return reply("-3", "无此用户");
            }
            List<JsonObject> fences = list("fences", "kinsfolkid", str(kin, "uid"));
            JsonObject fence = null;
            for (JsonObject f : fences) {
                fence = str(f, "nursedid").equals(p.get("nursedid")) ? f : fence;
            }
            switch (api.substring(api.indexOf('/') + 1)) {
                case "get_detail": {
                    if (fence == null) {
                        return reply("-3", "暂无围栏");
                    }
                    JsonObject data = fence.deepCopy();
                    data.addProperty("flag", kin.get("fenceOpen").getAsBoolean() ? "1" : "0");
                    return reply("0", "ok", data);
                }
                case "setting":
                    if (!account.equals(str(find("elders", "uid", p.get("nursedid")), "accountid"))) {
                        return reply("-3", "无此老人");
                    }
                    double[] values = new double[3];
                    try {
                        for (int i = 0; i < 3; i++) {
                            values[i] = Double.parseDouble(p.get(new String[] {"longitude", "latitude", "scope"}[i]));
                        }
                    } catch (RuntimeException e) {
                        return reply("-1", "参数错误");
                    }
                    if (fence == null) {
                        fence = new JsonObject();
                        fence.addProperty("nursedid", p.get("nursedid"));
                        fence.addProperty("kinsfolkid", str(kin, "uid"));
                        state.getAsJsonArray("fences").add(fence);
                    }
                    fence.addProperty("longitude", values[0]);
                    fence.addProperty("latitude", values[1]);
                    fence.addProperty("scope", values[2]);
                    return reply("0", "设置成功");
                case "get_list": {
                    JsonObject data = new JsonObject();
                    data.addProperty("item_count", fences.size());
                    JsonArray items = new JsonArray();
                    fences.forEach(items::add);
                    data.add("list", items);
                    return reply("0", "ok", data);
                }
                case "open":
                case "close":
                    kin.addProperty("fenceOpen", api.endsWith("open"));
                    return reply("0", api.endsWith("open") ? "开启成功" : "关闭成功");
                default:
                    break;
            }
        }
        return null;
    }

    private static JsonObject login(Map<String, String> p) {
        JsonObject tokens = state.getAsJsonObject("tokens");
        String token = UUID.randomUUID().toString();
        if ("1".equals(p.get("guest"))) {
            tokens.addProperty("guest-" + token, state.get("guest").getAsString());
            return reply("0", "登录成功", new JsonPrimitive("guest-" + token));
        }
        JsonObject user = find("users", "tel", p.get("user"));
        if (user == null || !str(user, "upw").equals(p.get("upw"))) {
            return reply("-1", "用户名或密码错误");
        }
        // One session per user: an earlier token of this user becomes unknown ("-2").
        for (String old : new ArrayList<>(tokens.keySet())) {
            if (!old.startsWith("guest-") && tokens.get(old).getAsString().equals(str(user, "tel"))) {
                tokens.remove(old);
            }
        }
        tokens.addProperty(token, str(user, "tel"));
        return reply("0", "登录成功", new JsonPrimitive(token));
    }

    private static JsonObject addAlarm(Map<String, String> p) {
        long id = 0;
        for (JsonObject a : list("alarms", null, null)) {
            id = Math.max(id, Long.parseLong(str(a, "alarm_id")));
        }
        String alarmId = String.valueOf(id + 1);
        JsonObject kinds = state.getAsJsonObject("alarmKinds");
        String action = p.getOrDefault("action", "");
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarm_id", alarmId);
        alarm.addProperty("uid", p.get("uid"));
        alarm.addProperty("kind", kinds.has(action) ? kinds.get(action).getAsString() : action);
        alarm.addProperty("start_time", String.valueOf(System.currentTimeMillis() / 1000));
        for (String k : new String[] {"waycode", "action", "deviceid", "processstate"}) {
            alarm.addProperty(k, p.getOrDefault(k, ""));
        }
        JsonObject step = new JsonObject();
        step.addProperty("alarm_id", alarmId);
        step.addProperty("eventsid", "E" + alarmId);
        step.addProperty("workflowcellid", "1");
        step.addProperty("name", "发起呼救");
        step.addProperty("description", "老人发起呼救");
        step.addProperty("processtime", now());
        step.addProperty("from_path", "");
        JsonArray progress = new JsonArray();
        progress.add(step);
        alarm.add("progress", progress);
        state.getAsJsonArray("alarms").add(alarm);
        JsonObject data = new JsonObject();
        data.addProperty("alarm_id", alarmId);
        return reply("0", "呼叫成功", data);
    }

    /** The network test posts {did, type, rs}, each RC4 with REPORT_KEY then Base64; "re" answers alike. */
    private static JsonObject netTestReport(byte[] body) {
        String re = "-1";
        try {
            JsonObject in = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject report = new JsonObject();
            for (String k : new String[] {"did", "type", "rs"}) {
                report.addProperty(k, new String(rc4(Base64.getMimeDecoder().decode(str(in, k))), StandardCharsets.UTF_8));
            }
            state.getAsJsonArray("netTests").add(report);
            re = "0";
        } catch (RuntimeException e) {
            // not a report: answered with -1
        }
        JsonObject out = new JsonObject();
        out.addProperty("re", Base64.getEncoder().encodeToString(rc4(re.getBytes(StandardCharsets.UTF_8))));
        return out;
    }

    private static byte[] rc4(byte[] data) {
        byte[] key = REPORT_KEY.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    private static JsonObject reply(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject reply(String status, String message, JsonElement data) {
        JsonObject r = reply(status, message);
        r.add("data", data);
        return r;
    }

    /** The objects of a top-level array whose key equals value (all of them when key is null). */
    private static List<JsonObject> list(String array, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(array)) {
            if (key == null || (value != null && value.equals(str((JsonObject) e, key)))) {
                out.add((JsonObject) e);
            }
        }
        return out;
    }

    private static JsonObject find(String array, String key, String value) {
        List<JsonObject> found = list(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records of one elder, newest first as stored, reduced to the given keys. */
    private static JsonArray records(String array, String uid, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject r : list(array, "uid", uid)) {
            out.add(pick(r, keys));
        }
        return out;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                out.add(k, from.get(k).deepCopy());
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static byte[] placeholder() {
        if (placeholder == null) {
            try (InputStream in = Backend.class.getResourceAsStream("/backend-placeholder.png")) {
                placeholder = in.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return placeholder;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, parts with a filename to files (by field name). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> files) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int next = indexOf(body, mark, at + mark.length);
            int headEnd = next < 0 ? -1 : indexOf(body, crlf2, at);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, at + mark.length, headEnd - at - mark.length, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?s).*[;\\s]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
