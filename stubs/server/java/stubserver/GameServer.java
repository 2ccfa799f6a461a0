/*
 * Stand-in for the game's server, which can't be had (and for the two WeChat calls that the app makes:
 * the code exchange goes through the game server, the userinfo call to api.weixin.qq.com). It is not a
 * copy of the real server: it answers every endpoint the app's request code calls, with the same envelope
 * {code, msg, msgDetail, serverTime, result} ("10000" = success) and the same encryption as the app
 * (CryptoUtil, keys from CryptoKeyUtil with the app's own AppConstants seeds), and it keeps its state
 * (users, WeChat tokens, awards, feedback, task counts, avatars) in memory from what the app sends.
 * Question, poem and level content is computed from the ids asked for. Payment never completes here.
 *
 * Compiled onto the test class path only. Start it with GameServer.start(); the placeholder hosts resolve to
 * 127.0.0.1 through stubs/server/hosts (-Djdk.net.hosts.file), and it listens on 127.0.0.1:18080 and :80 (http)
 * and :443 (https, a self-signed certificate made at start with the JDK's keytool and trusted through
 * the javax.net.ssl.trustStore properties).
 */
package stubserver;

import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {

    /** the hosts of the https URLs; the certificate names them all */
    private static final String[] TLS_HOSTS = {"study.appserver.example", "api.weixin.qq.com"};
    private static final String IMG_BASE = "http://images.example/static/";
    private static final String SELF_PACKAGE = "com.normerix.power";
    private static final int INSTALL_AWARD = 100, COMMENT_AWARD = 200, SHARE_AWARD = 50, SHARE_MAX = 3;
    /** apps offered in the earn-coins list (package, name) */
    private static final String[][] OTHER_APPS = {{"com.junior.power", "初中数学助手"},
            {"com.hhxx.juniorlanguage", "初中语文"}, {"com.hhxx.english", "初中英语助手"}};
    /** VIP goods: id, desc, money, realMoney */
    private static final Object[][] GOODS = {{1, "VIP 一个月", 15, 9.9}, {2, "VIP 一年", 120, 68}, {3, "VIP 永久", 300, 128}};
    /** idioms that chain (each starts with the last character of the one before); levels are cut from it */
    private static final String[] CHAIN = {"一心一意", "意气风发", "发愤图强", "强词夺理", "理直气壮", "壮志凌云",
            "云开见日", "日新月异", "异想天开", "开天辟地", "地久天长", "长年累月", "月明星稀", "稀世之宝", "宝刀不老",
            "老马识途", "途穷日暮", "暮鼓晨钟", "钟鸣鼎食", "食言而肥", "肥头大耳", "耳目一新", "新陈代谢", "谢天谢地", "地大物博",
            "博古通今", "今非昔比", "比比皆是", "是非曲直", "直截了当", "当机立断", "断章取义", "义不容辞", "辞旧迎新", "新仇旧恨"};
    /** poems the stand-in holds: id, title, author, dynasty, text */
    private static final String[][] POEMS = {
            {"1", "静夜思", "李白", "唐代", "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。"},
            {"2", "春晓", "孟浩然", "唐代", "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。"},
            {"3", "登鹳雀楼", "王之涣", "唐代", "白日依山尽，黄河入海流。\n欲穷千里目，更上一层楼。"}};

    private static GameServer running;

    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> awards = new ConcurrentHashMap<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private final List<JsonObject> received = new ArrayList<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** the client-dependent part of the start answer (a real server decides it per client): city, showAd, startReLoadHours */
    private static volatile Object[] startConfig = {"", false, 0};

    /** Starts the stand-in once per JVM (a second call does nothing). */
    public static synchronized void start() throws Exception {
        if (running == null) {
            GameServer s = new GameServer();
            s.listen();
            running = s;
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer s : running.servers) {
                s.stop(0);
            }
            running = null;
        }
    }

    /**
     * Queues an award for a device; the next userAward request of that device receives it once.
     * modify: UserInfo field name (or "gameInfos__<game key>") to value.
     */
    public static void queueAward(String deviceId, String hint, boolean show, Map<String, Object> modify) {
        JsonObject award = new JsonObject();
        award.addProperty("hint", hint);
        award.addProperty("show", show);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Object> e : modify.entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("key", e.getKey());
            m.add("value", new Gson().toJsonTree(e.getValue()));
            list.add(m);
        }
        award.add("modify", list);
        running.awards.computeIfAbsent(deviceId, k -> new JsonArray()).add(award);
    }

    /** Sets the city, ad switch and reload hours that later start answers carry. */
    public static void startConfig(String city, boolean showAd, int reLoadHours) {
        startConfig = new Object[]{city, showAd, reLoadHours};
    }

    /** How many requests reached a path since the stand-in started. */
    public static int hits(String path) {
        return running.hits.getOrDefault(path, 0);
    }

    /** What the app sent to the write-only endpoints (feedback, error messages, corrections), oldest first. */
    public static List<JsonObject> received() {
        synchronized (running.received) {
            return new ArrayList<>(running.received);
        }
    }

    private void listen() throws Exception {
        for (int port : new int[]{18080, 80}) {
            servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        servers.add(https);
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "game-server-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    /** A self-signed certificate for the https hosts, made by the JDK's keytool; the JVM trusts it by the trust store properties. */
    private static SSLContext tlsContext() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("game-server-tls").toFile();
        File keys = new File(dir, "server.p12"), trust = new File(dir, "trust.p12");
        char[] pass = "changeit".toCharArray();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : TLS_HOSTS) {
            san.append(",dns:").append(h);
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + TLS_HOSTS[0], "-ext", san.toString())
                .redirectErrorStream(true).start();
        byte[] log = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool: " + new String(log, StandardCharsets.UTF_8));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            ks.load(in, pass);
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, pass);
        ts.setCertificateEntry("game-server-stand-in", ks.getCertificate("server"));
        try (FileOutputStream out = new FileOutputStream(trust)) {
            ts.store(out, pass);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ------------------------------------------------------------------ transport

    /** A request the stand-in refuses: msg is the error code the app sees. */
    private static final class Refused extends Exception {
        final String code, msg;

        Refused(String code, String msg, String detail) {
            super(detail);
            this.code = code;
            this.msg = msg;
        }
    }

    private static Refused bad(String detail) {
        return new Refused("400", "12001", detail);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            hits.merge(path, 1, Integer::sum);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9), q);
            } else if (ct.contains("x-www-form-urlencoded")) {
                q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/static/")) {
                out = image(path);
                type = "image/png";
            } else if (path.equals("/sns/userinfo")) {
                out = wxUserInfo(q).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = envelope("200", "10000", "", route(path, q)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused r) {
            out = envelope(r.code, r.msg, r.getMessage(), null).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            out = envelope("500", "12000", String.valueOf(e), null).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String envelope(String code, String msg, String detail, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("msgDetail", detail);
        o.addProperty("serverTime", System.currentTimeMillis());
        o.add("result", result);
        return o.toString();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** text parts go into q; a file part is kept as ISO-8859-1 text under its name (bytes intact) */
    private static void multipart(byte[] body, String boundary, Map<String, String> q) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            q.put(key, part.substring(0, head).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String need(Map<String, String> q, String key) throws Refused {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            throw bad("missing " + key);
        }
        return v;
    }

    private static int needInt(Map<String, String> q, String key) throws Refused {
        try {
            return Integer.parseInt(need(q, key));
        } catch (NumberFormatException e) {
            throw bad("not a number: " + key);
        }
    }

    /** the seed the app holds in AppConstants (read at each request, as the app may reset it) */
    private static String key(String seedName) {
        try {
            return CryptoKeyUtil.getKey((String) Class.forName("com.normerix.power.config.AppConstants")
                    .getField(seedName).get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("AppConstants." + seedName, e);
        }
    }

    /** the decrypted "parameters" field, as a flat string map */
    private static Map<String, String> params(Map<String, String> q, String seedName) throws Refused {
        String plain = CryptoUtil.decrypt(need(q, "parameters"), key(seedName));
        if (plain == null) {
            throw bad("parameters do not decrypt");
        }
        Map<String, String> m = new HashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(plain).getAsJsonObject().entrySet()) {
                m.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } catch (RuntimeException e) {
            throw bad("parameters are not a JSON object");
        }
        return m;
    }

    private static JsonPrimitive enc(JsonElement value, String seedName) {
        return new JsonPrimitive(CryptoUtil.encrypt(value.toString(), key(seedName)));
    }

    private void keep(String what, Map<String, String> fields) {
        JsonObject o = new Gson().toJsonTree(fields).getAsJsonObject();
        o.addProperty("endpoint", what);
        synchronized (received) {
            received.add(o);
        }
    }

    // ------------------------------------------------------------------ endpoints

    private JsonElement route(String path, Map<String, String> q) throws Refused {
        switch (path) {
            case "/appmanage/start/v2":
                return enc(start(params(q, "cachedToken")), "cachedToken");
            case "/appmanage/adProperty":
                need(q, "appKey");
                return new JsonArray(); // no ads
            case "/appmanage/feedBack/v2": {
                Map<String, String> p = params(q, "cachedToken");
                need(p, "description");
                keep("feedBack", p);
                return new JsonPrimitive(true);
            }
            case "/appmanage/message/v2":
                keep("message", params(q, "cachedToken"));
                return new JsonPrimitive(true);
            case "/ztcg/question/correct":
            case "/xueba/question/correct":
                need(q, "questionId");
                keep("correct", q);
                return new JsonPrimitive(true);
            case "/appmanage/userAward/v2": {
                JsonArray list = awards.remove(need(params(q, "cachedToken"), "deviceId"));
                return list == null ? new JsonArray() : list;
            }
            case "/appmanage/app/info/v2":
                return earnTasks(need(params(q, "cachedToken"), "deviceId"));
            case "/appmanage/app/install/v2": {
                Map<String, String> p = params(q, "cachedToken");
                return taskResult(once(LocalDate.now() + "/install/" + need(p, "deviceId") + "/" + need(p, "packageName"), 1), INSTALL_AWARD);
            }
            case "/appmanage/app/comment/v2":
                return taskResult(once("comment/" + need(params(q, "cachedToken"), "deviceId"), 1), COMMENT_AWARD);
            case "/appmanage/app/share/v2":
                return share(params(q, "cachedToken"));
            case "/appmanage/wx/user/login/v3":
                return wxLogin(params(q, "cachedToken"));
            case "/ztcg/user/register":
                return enc(register(params(q, "cachedVersion")), "cachedVersion");
            case "/ztcg/user/update": {
                Map<String, String> p = params(q, "cachedVersion");
                JsonObject u = user(need(p, "uuid"));
                for (String f : new String[]{"name", "introduce", "otherInfos", "gameInfos", "updateKey"}) {
                    if (p.containsKey(f)) {
                        u.addProperty(f, p.get(f));
                    }
                }
                u.addProperty("sex", needInt(p, "sex"));
                u.addProperty("gold", needInt(p, "gold"));
                return enc(operated(u), "cachedVersion");
            }
            case "/ztcg/user/bind/openId":
                return enc(operated(bind(user(need(q, "userId")), need(q, "weiXinOpenID"))), "cachedVersion");
            case "/ztcg/user/update/city": {
                JsonObject u = user(need(q, "userId"));
                u.addProperty("provinceCode", need(q, "provinceCode"));
                u.addProperty("cityCode", need(q, "cityCode"));
                return enc(operated(u), "cachedVersion");
            }
            case "/ztcg/user/headImg/upload": {
                JsonObject u = user(need(q, "userId"));
                byte[] img = need(q, "headImg").getBytes(StandardCharsets.ISO_8859_1);
                String file = "head/" + u.get("uuid").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
                avatars.put("/static/" + file, img);
                u.addProperty("headImgUrl", IMG_BASE + file);
                return enc(operated(u), "cachedVersion");
            }
            case "/ztcg/user/add/exp": {
                JsonObject u = user(need(q, "userId"));
                setExp(u, Math.max(0, u.get("exp").getAsInt() + needInt(q, "exp")));
                return enc(operated(u), "cachedVersion");
            }
            case "/ztcg/rank/other":
                return enc(rank(user(need(q, "userId")), need(q, "gameType")), "cachedVersion");
            case "/xueba/admin/mute": {
                user(need(q, "userId"));
                JsonObject target = user(need(q, "muteUserId"));
                target.addProperty("muteEndDate", System.currentTimeMillis() + needInt(q, "muteDay") * 86_400_000L);
                target.addProperty("mute", true);
                return new JsonPrimitive(true);
            }
            case "/xueba/pay/goodsInfo": {
                JsonArray list = new JsonArray();
                for (Object[] g : GOODS) {
                    list.add(good(g));
                }
                return enc(list, "cachedVersion");
            }
            case "/xueba/pay/prePay":
                return enc(prePay(params(q, "cachedVersion")), "cachedVersion");
            case "/poem/detail":
                return enc(poem(need(q, "poemId")), "tempToken");
            case "/idiom/info/idiomSolitaire":
                return chainLevel(needInt(q, "id"));
            case "/tw/question/bai_ke/list":
            case "/tw/question/njjzw/list":
            case "/tw/question/nlxl/list":
                return enc(questions(path, needInt(q, "startId"), needInt(q, "endId")), "cachedVersion");
            case "/shizi/hanZi":
                throw new Refused("200", "12002", "no stroke data for character " + needInt(q, "id"));
            default:
                if (path.startsWith("/ztcg/user/info/openId/")) {
                    String openId = path.substring("/ztcg/user/info/openId/".length());
                    for (JsonObject u : users.values()) {
                        if (openId.equals(str(u, "weiXinOpenID"))) {
                            return enc(u, "cachedVersion");
                        }
                    }
                    throw new Refused("200", "12002", "no user with this WeChat openId");
                }
                throw new Refused("404", "12404", "no such endpoint: " + path);
        }
    }

    private static JsonObject start(Map<String, String> p) throws Refused {
        need(p, "appKey");
        JsonObject r = new JsonObject();
        Object[] config = startConfig;
        r.addProperty("city", (String) config[0]);
        r.addProperty("serverTime", System.currentTimeMillis());
        JsonObject ad = new JsonObject();
        ad.addProperty("showAd", (Boolean) config[1]);
        r.add("adInfo", ad);
        JsonObject extra = new JsonObject();
        extra.addProperty("isPostHttpError", false);
        extra.addProperty("userUpdSleepSec", 120);
        extra.addProperty("goldConfig", "yjfk=300&QD=100&newU=300");
        extra.addProperty("isShowMoreApp", true);
        extra.addProperty("startReLoadHours", (Integer) config[2]);
        r.add("extraProperty", extra);
        JsonObject update = new JsonObject(); // the stand-in knows no newer version than the one asking
        update.addProperty("update", false);
        update.addProperty("force", false);
        update.addProperty("version", p.get("versionCode"));
        update.addProperty("url", "");
        update.addProperty("content", "");
        r.add("updateInfo", update);
        return r;
    }

    // ---- users

    private JsonObject user(String uuid) throws Refused {
        JsonObject u = users.get(uuid);
        if (u == null) {
            throw new Refused("200", "12002", "no such user: " + uuid);
        }
        return u;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private synchronized JsonObject register(Map<String, String> p) throws Refused {
        String deviceId = need(p, "deviceId");
        for (JsonObject u : users.values()) {
            if (deviceId.equals(str(u, "deviceId"))) {
                return operated(u);
            }
        }
        JsonObject u = new JsonObject();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("uuid", uuid);
        u.addProperty("deviceId", deviceId);
        u.addProperty("name", p.getOrDefault("name", "游客"));
        u.addProperty("sex", 0);
        u.addProperty("gold", 0);
        u.addProperty("gameInfos", "");
        u.addProperty("otherInfos", "");
        u.addProperty("updateKey", "");
        u.addProperty("headImgUrl", "");
        u.addProperty("vip", false);
        u.addProperty("userStatus", 0);
        setExp(u, 0);
        users.put(uuid, u);
        return operated(u);
    }

    private static JsonObject operated(JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("operationRst", true);
        r.add("userInfo", u);
        return r;
    }

    /** total experience needed to reach a level: 0 for level 1, then 100, 300, 600 ... (50 * L * (L - 1)) */
    public static int levelExp(int level) {
        return 50 * level * (level - 1);
    }

    private static void setExp(JsonObject u, int exp) {
        int level = 1;
        while (levelExp(level + 1) <= exp) {
            level++;
        }
        u.addProperty("exp", exp);
        u.addProperty("level", level);
        u.addProperty("needExp", levelExp(level + 1) - exp);
    }

    private synchronized JsonObject bind(JsonObject u, String openId) throws Refused {
        for (JsonObject other : users.values()) {
            if (other != u && openId.equals(str(other, "weiXinOpenID"))) {
                throw new Refused("200", "12004", "this WeChat account is bound to another user");
            }
        }
        String bound = str(u, "weiXinOpenID");
        if (bound != null && !bound.isEmpty() && !bound.equals(openId)) {
            throw new Refused("200", "12003", "this user is already bound to a WeChat account");
        }
        u.addProperty("weiXinOpenID", openId);
        return u;
    }

    /** a game's level in gameInfos: a JSON list of {gameKey, level} or an object keyed by game */
    private static int gameLevel(JsonObject u, String gameType) {
        try {
            JsonElement e = JsonParser.parseString(String.valueOf(str(u, "gameInfos")));
            if (e.isJsonArray()) {
                for (JsonElement g : e.getAsJsonArray()) {
                    if (gameType.equals(str(g.getAsJsonObject(), "gameKey"))) {
                        return g.getAsJsonObject().get("level").getAsInt();
                    }
                }
            } else if (e.isJsonObject() && e.getAsJsonObject().has(gameType)) {
                JsonElement v = e.getAsJsonObject().get(gameType);
                return v.isJsonObject() ? v.getAsJsonObject().get("level").getAsInt() : v.getAsInt();
            }
        } catch (RuntimeException ignored) {
            // no game data yet
        }
        return 0;
    }

    private JsonObject rank(JsonObject self, String gameType) {
        List<JsonObject> all = new ArrayList<>(users.values());
        all.sort((a, b) -> gameLevel(b, gameType) != gameLevel(a, gameType) ? gameLevel(b, gameType) - gameLevel(a, gameType)
                : b.get("level").getAsInt() - a.get("level").getAsInt());
        JsonArray top = new JsonArray();
        JsonObject r = new JsonObject();
        for (int i = 0; i < all.size(); i++) {
            JsonObject u = all.get(i), info = new JsonObject();
            for (String f : new String[]{"uuid", "name", "headImgUrl", "introduce", "level"}) {
                info.add(f, u.get(f));
            }
            info.addProperty("rank", String.valueOf(i + 1));
            info.addProperty("otherGameLevel", gameLevel(u, gameType));
            if (i < 50) {
                top.add(info);
            }
            if (u == self) {
                r.add("selfInfo", info);
            }
        }
        r.add("topList", top);
        return r;
    }

    // ---- WeChat (the code exchange and the userinfo call)

    private JsonObject wxLogin(Map<String, String> p) throws Refused {
        String openId = "wx" + CryptoKeyUtil.getKey("openid:" + need(p, "code"));
        String token = UUID.randomUUID().toString();
        wxTokens.put(token, openId);
        JsonObject r = new JsonObject();
        r.addProperty("result", true);
        r.addProperty("accessToken", token);
        r.addProperty("openId", openId);
        return r;
    }

    /**
     * Unlike WeChat's userinfo endpoint, this answer has no province, city, country or privilege
     * fields. A token issued by wxLogin also stays valid for as long as the server runs, whereas
     * WeChat's access tokens expire after two hours.
     */
    private JsonObject wxUserInfo(Map<String, String> q) {
        String openId = q.get("openid");
        JsonObject r = new JsonObject();
        if (openId == null || !openId.equals(wxTokens.get(String.valueOf(q.get("access_token"))))) {
            r.addProperty("errcode", 40001);
            r.addProperty("errmsg", "invalid credential, access_token is invalid");
            return r;
        }
        r.addProperty("openid", openId);
        r.addProperty("nickname", "微信用户" + openId.substring(openId.length() - 4));
        // The sex is fixed at 0 here, where WeChat reports 1 or 2 for a user who has set it.
        r.addProperty("sex", 0);
        r.addProperty("headimgurl", IMG_BASE + "wx/" + openId + ".png");
        // WeChat's unionid is an identifier separate from the openid, but here the two are the
        // same string.
        r.addProperty("unionid", openId);
        return r;
    }

    // ---- earn coins

    /** counts an event under a key; true while the count stays within max */
    private boolean once(String key, int max) {
        return counts.merge(key, 1, Integer::sum) <= max;
    }

    private static JsonObject taskResult(boolean success, int award) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("award", success ? award : 0);
        r.addProperty("detail", success ? "+" + award : "已领取过");
        return r;
    }

    private JsonObject earnTasks(String deviceId) {
        JsonObject r = new JsonObject(), comment = new JsonObject();
        boolean commented = counts.getOrDefault("comment/" + deviceId, 0) > 0;
        comment.addProperty("canComment", !commented);
        comment.addProperty("commented", commented);
        comment.addProperty("commentAward", COMMENT_AWARD);
        r.add("appCommentInfo", comment);
        r.add("selfAppInfo", app(deviceId, SELF_PACKAGE, "", 1));
        JsonArray others = new JsonArray();
        for (String[] a : OTHER_APPS) {
            others.add(app(deviceId, a[0], a[1], 0));
        }
        r.add("otherAppInfoList", others);
        return r;
    }

    private JsonObject app(String deviceId, String pkg, String name, int taskType) {
        String day = LocalDate.now() + "/";
        JsonObject a = new JsonObject();
        a.addProperty("appName", name);
        a.addProperty("packageName", pkg);
        a.addProperty("iconUrl", IMG_BASE + "icon/" + pkg + ".png");
        a.addProperty("installUrl", IMG_BASE + "apk/" + pkg + ".apk");
        a.addProperty("shareUrl", IMG_BASE + "share/" + pkg + ".html");
        a.addProperty("installAward", INSTALL_AWARD);
        a.addProperty("installed", counts.getOrDefault(day + "install/" + deviceId + "/" + pkg, 0) > 0);
        a.addProperty("shareFriendAward", SHARE_AWARD);
        a.addProperty("shareZooAward", SHARE_AWARD);
        a.addProperty("maxShareFriendNum", SHARE_MAX);
        a.addProperty("maxShareZooNum", SHARE_MAX);
        a.addProperty("shareFriendDayNum", counts.getOrDefault(day + "share/FRIEND/" + deviceId + "/" + pkg, 0));
        a.addProperty("shareZooDayNum", counts.getOrDefault(day + "share/ZOO/" + deviceId + "/" + pkg, 0));
        a.addProperty("taskType", taskType);
        return a;
    }

    private JsonObject share(Map<String, String> p) throws Refused {
        String type = need(p, "shareType"), pkg = need(p, "packageName");
        if (!type.equals("ZOO") && !type.equals("FRIEND")) {
            throw bad("shareType is ZOO or FRIEND");
        }
        String key = LocalDate.now() + "/share/" + type + "/" + need(p, "deviceId") + "/" + pkg;
        JsonObject r = taskResult(once(key, SHARE_MAX), SHARE_AWARD);
        int count = Math.min(counts.get(key), SHARE_MAX);
        r.addProperty("packageName", pkg);
        r.addProperty("shareType", type);
        r.addProperty("shareCount", count);
        r.addProperty("detail", "今日已分享 " + count + "/" + SHARE_MAX);
        return r;
    }

    // ---- VIP (goods and pre-pay; nothing here ever marks a user paid)

    private static JsonObject good(Object[] g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (Number) g[0]);
        o.addProperty("desc", (String) g[1]);
        o.addProperty("money", (Number) g[2]);
        o.addProperty("realMoney", (Number) g[3]);
        return o;
    }

    private JsonObject prePay(Map<String, String> p) throws Refused {
        user(need(p, "userId"));
        int goodsId = needInt(p, "goodsId");
        if (Arrays.stream(GOODS).noneMatch(g -> (int) g[0] == goodsId)) {
            throw new Refused("200", "12002", "no such goods: " + goodsId);
        }
        JsonObject r = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        r.addProperty("appId", "YOUR_WX_APP_ID");
        r.addProperty("partnerId", "stand-in");
        r.addProperty("prePayId", "prepay" + nonce.substring(0, 16));
        r.addProperty("nonceStr", nonce);
        r.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("packageValue", "Sign=WXPay");
        r.addProperty("sign", CryptoKeyUtil.getKey(nonce + goodsId));
        return r;
    }

    // ---- content computed from the ids asked for

    private static JsonObject poem(String id) throws Refused {
        for (String[] p : POEMS) {
            if (p[0].equals(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(p[0]));
                o.addProperty("mingcheng", p[1]);
                o.addProperty("zuozhe", p[2]);
                o.addProperty("chaodai", p[3]);
                o.addProperty("yuanwen", p[4]);
                o.addProperty("zhaiyao", p[4].substring(0, p[4].indexOf('\n')));
                o.addProperty("voice", 0);
                for (String f : new String[]{"yiwen", "shangxi", "zhujie", "authorDetail", "localMp3Url", "thirdMp3Url"}) {
                    o.addProperty(f, "");
                }
                return o;
            }
        }
        throw new Refused("200", "12002", "no poem with id " + id);
    }

    /**
     * A chain level: idioms from CHAIN, each one starting on the last cell of the one before, turning
     * between across and down; on every idiom the first and last characters are shown.
     */
    private static JsonObject chainLevel(int level) throws Refused {
        if (level < 1) {
            throw bad("level starts at 1");
        }
        int n = level > 300 ? 4 : 3, row = 0, col = 0;
        JsonArray idioms = new JsonArray();
        for (int k = 0; k < n; k++) {
            String name = CHAIN[(level * 3) % (CHAIN.length - n + 1) + k];
            JsonObject idiom = new JsonObject();
            idiom.addProperty("level", level);
            idiom.addProperty("sequence", k + 1);
            idiom.addProperty("name", name);
            idiom.addProperty("pronounce", "");
            idiom.addProperty("mean", "");
            idiom.addProperty("ori", k % 2 == 0 ? "h" : "v");
            JsonArray positions = new JsonArray(), visible = new JsonArray();
            for (int i = 0; i < 4; i++) {
                JsonObject pos = new JsonObject();
                pos.addProperty("rowX", row + (k % 2 == 0 ? 0 : i));
                pos.addProperty("cloumnY", col + (k % 2 == 0 ? i : 0));
                pos.addProperty("text", name.substring(i, i + 1));
                pos.addProperty("visible", i == 0 || i == 3);
                positions.add(pos);
                if (i == 0 || i == 3) {
                    visible.add(i);
                }
            }
            idiom.add("positions", positions);
            idiom.add("visablePos", visible);
            idioms.add(idiom);
            row += k % 2 == 0 ? 0 : 3;
            col += k % 2 == 0 ? 3 : 0;
        }
        JsonObject lvl = new JsonObject();
        lvl.addProperty("level", level);
        lvl.addProperty("idiomNum", n);
        lvl.add("idioms", idioms);
        String b64 = java.util.Base64.getEncoder().encodeToString(lvl.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject r = new JsonObject();
        r.addProperty("content", CryptoUtil.encrypt(b64, CryptoKeyUtil.getKey("CHAIN_DB_KEY_PLACEHOLDER")));
        return r;
    }

    /** arithmetic questions, one per id: the encyclopedia list (4 answers, right 1..4) or the choice lists (A..E) */
    private static JsonObject questions(String path, int startId, int endId) throws Refused {
        if (startId < 1 || endId < startId || endId - startId > 100) {
            throw bad("id range " + startId + ".." + endId);
        }
        boolean baike = path.contains("bai_ke");
        JsonArray list = new JsonArray();
        for (int id = startId; id <= endId; id++) {
            int a = id % 89 + 11, b = id % 37 + 3, answer = path.contains("nlxl") ? a * b : a + b;
            int right = id % (baike ? 4 : 5);
            JsonObject q = new JsonObject();
            q.addProperty("id", String.valueOf(id));
            String question = "第" + id + "题：" + a + (path.contains("nlxl") ? " × " : " + ") + b + " = ?";
            String[] letters = {"A", "B", "C", "D", "E"};
            for (int i = 0; i < (baike ? 4 : 5); i++) {
                q.addProperty("answer" + letters[i], String.valueOf(answer + (i - right) * (b % 5 + 1)));
            }
            if (baike) {
                q.addProperty("questionName", question);
                q.addProperty("right", right + 1);
                q.addProperty("cateId", id % 10);
            } else {
                q.addProperty("question", question);
                q.addProperty("rightAnswer", letters[right]);
                q.addProperty("explain", a + (path.contains("nlxl") ? " × " : " + ") + b + " = " + answer);
                q.addProperty("images", "");
                q.addProperty("explainImages", "");
            }
            list.add(q);
        }
        JsonObject r = new JsonObject();
        r.add("questionInfoList", list);
        return r;
    }

    /** uploaded avatars come back as sent; any other picture is a plain placeholder of one colour per path */
    private byte[] image(String path) throws IOException {
        byte[] stored = avatars.get(path);
        if (stored != null) {
            return stored;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0x7F7F7F);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
