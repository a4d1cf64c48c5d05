package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.util.AesCipher;
import com.app.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (the API behind ApiUrls.getApiBase()), for tests and the start.
 * It speaks the app's protocol: a form POST with q (the request JSON, AES of the app's AesCipher),
 * c, v, u (session id) and s (SignUtil's sign); the answer is the AES of {code, msg, content, u}
 * (of an upload, in the upload module's key).
 * Its data lives in memory, seeded from stubs/server/seed.json, and every answer is computed from
 * that data and from earlier requests.
 */
public class StubServer {
    /** Answer codes of the envelope. */
    public static final int OK = 1, UPGRADE = 2, TIMEOUT = 3;

    interface Endpoint {
        Reply handle(JSONObject request, Session session);
    }

    public static class Session {
        final String id;
        final JSONObject user;

        Session(String id, JSONObject user) {
            this.id = id;
            this.user = user;
        }
    }

    static class Reply {
        int code = OK;
        String msg = "";
        Object content;
        String u;

        static Reply ok(Object content) {
            Reply r = new Reply();
            r.content = content;
            return r;
        }
    }

    private static final ThreadLocal<List<String>> UPLOADED = new ThreadLocal<List<String>>();
    private final HttpServer http;
    public final JSONObject data;
    public final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, Boolean> open = new HashMap<String, Boolean>();

    public StubServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/mmcapiproxy/action/", this::serve);
        Account.register(this);
        SalesHome.register(this);
        Cars.register(this);
        Customers.register(this);
        Orders.register(this);
        Assets.register(this);
        Warehouse.register(this);
        DistributionHome.register(this);
        DistributionOrders.register(this);
        DistributionManage.register(this);
    }

    /** Adds an endpoint (the last part of its path, e.g. "sandroid/login"); an open one needs no session. */
    void on(String path, boolean needsSession, Endpoint endpoint) {
        if (endpoints.put(path, endpoint) != null) {
            throw new IllegalStateException("endpoint " + path + " served twice");
        }
        open.put(path, !needsSession);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the app's "api.proxy.host" setting. */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets the newest client version that the start endpoint announces. */
    public void setNewestVersion(int version, String message) {
        data.getJSONObject("version").put("newver", version);
        data.getJSONObject("version").put("msg", message);
    }

    /** Ends every session, as a server-side time-out would. */
    public void expireSessions() {
        sessions.clear();
    }

    static JSONObject result(int status, String msg) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean upload = type != null && type.startsWith("multipart/");
        try {
            // Uploads are multipart posts whose protocol fields ride in the query string; the
            // names of their files are handed to the endpoint (uploaded()) and kept in
            // data.uploadedFiles.
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = parseForm(query == null ? "" : query);
            byte[] body = readAll(exchange.getRequestBody());
            if (upload) {
                List<String> files = fileParts(body);
                JSONArray stored = array(data, "uploadedFiles");
                stored.addAll(files);
                data.put("uploadedFiles", stored);
                UPLOADED.set(files);
            } else {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String path = exchange.getRequestURI().getPath().substring("/mmcapiproxy/action/".length());
            reply = dispatch(path, form);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply();
            reply.code = 0;
            reply.msg = "服务器错误：" + e;
        }
        JSONObject envelope = new JSONObject();
        envelope.put("code", reply.code);
        envelope.put("msg", reply.msg);
        envelope.put("content", reply.content);
        envelope.put("u", reply.u);
        UPLOADED.remove();
        // The upload module decrypts its answers in its own key, the push module's.
        String answer = upload ? new com.lorvalix.push.crypto.AesCipher().encrypt(envelope.toJSONString())
                : AesCipher.encrypt(envelope.toJSONString());
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    Reply dispatch(String path, Map<String, String> form) {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            Reply r = new Reply();
            r.code = -404;
            r.msg = "未知接口 " + path;
            return r;
        }
        String q = form.get("q");
        String u = form.get("u");
        // Without a session id the app signs empty strings; without a payload it signs the
        // encryption of "null" (the JSON of no parameter).
        String expected = u == null ? SignUtil.buildSign("", "")
                : SignUtil.buildSign(q != null ? q : AesCipher.encrypt("null"), u);
        if (!expected.equals(form.get("s"))) {
            Reply r = new Reply();
            r.code = -1;
            r.msg = "签名错误";
            return r;
        }
        JSONObject request = q == null ? new JSONObject() : JSON.parseObject(AesCipher.decrypt(q));
        request.put("_clientVersion", form.get("v"));
        Session session = u == null ? null : sessions.get(u);
        if (session == null && !open.get(path)) {
            Reply r = new Reply();
            r.code = TIMEOUT;
            r.msg = "登录超时，请重新登录";
            r.content = result(-1, r.msg);
            return r;
        }
        return endpoint.handle(request, session);
    }

    Session newSession(JSONObject user) {
        Session s = new Session(UUID.randomUUID().toString(), user);
        sessions.put(s.id, s);
        return s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** The names of the files of the upload being served (none for other requests). */
    static List<String> uploaded() {
        List<String> files = UPLOADED.get();
        return files == null ? new ArrayList<String>() : files;
    }

    /** The file names of a multipart body's file parts (filename="..."). */
    private static List<String> fileParts(byte[] body) {
        List<String> names = new ArrayList<String>();
        Matcher m = Pattern.compile("filename=\"([^\"]+)\"").matcher(new String(body, StandardCharsets.ISO_8859_1));
        while (m.find()) {
            names.add(new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return names;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}
