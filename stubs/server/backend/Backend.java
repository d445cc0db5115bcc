// Stands in for the app's HTTP backend (the "payment_union" service that the app reaches at api.example,
// fxapp.example, signup.example:8080 and the other names in stubs/hosts): one JDK HttpServer on 127.0.0.1
// ports 80 and 8080, its state in memory, loaded from stubs/seed.json. Every answer is computed from that
// state and the request's parameters.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Backend implements HttpHandler {

    interface Endpoint {
        JsonObject answer(Map<String, String> p);
    }

    private static final String SEED = "stubs/seed.json";
    private static final String PICTURE = "stubs/picture.png";
    private static final String PREFIX = "/payment_union/";

    /** Path after /payment_union/ -> what answers it. */
    static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

    static {
        ENDPOINTS.put("FxUser/login.action", Backend::login);
        ENDPOINTS.put("user/login.action", Backend::login);
        ENDPOINTS.put("ZhTest/selectListByoBrandId.action", Backend::profitPosTypes);
        ENDPOINTS.put("user/tgmyz.action", Backend::referrer);
        ENDPOINTS.put("user/registerYzm.action", Backend::sendRegisterCode);
        ENDPOINTS.put("user/sendPwdYzm.action", Backend::sendPwdCode);
        ENDPOINTS.put("user/toRegister.action", Backend::register);
        ENDPOINTS.put("user/updatePwd.action", Backend::updatePwd);
        ENDPOINTS.put("obrand/findOBrandCode.action", Backend::brandVersion);
        ENDPOINTS.put("ZhNews/findNewInfo.action", Backend::systemNews);
        League.register(ENDPOINTS);
        Home.register(ENDPOINTS);
        Buy.register(ENDPOINTS);
        Myself.register(ENDPOINTS);
        Income.register(ENDPOINTS);
        Shell.register(ENDPOINTS);
    }

    private static Backend instance;

    /** The seed as loaded, changed by the requests. */
    static JsonObject state;

    /** Phone -> last SMS code sent to it. */
    private static final Map<String, String> smsCodes = new HashMap<>();

    private static final Random random = new Random();

    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            // The names the app calls reach this machine through stubs/hosts; the one picture it names by a
            // fixed IP address (MyIndentActivity) reaches this stand-in too, through the JVM's proxy setting.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "80");
            System.setProperty("http.nonProxyHosts", "*.example|localhost|127.*|*.qq.com");
            reset();
            instance = new Backend();
            for (int port : new int[]{80, 8080}) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", instance);
                server.start();
            }
        }
        return instance;
    }

    public static synchronized void reset() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(in).getAsJsonObject();
        }
        // The setting -Dpublished.version=<version> (README): every brand offers that app version from the start.
        String version = System.getProperty("published.version");
        for (JsonElement brand : version == null ? new JsonArray() : state.getAsJsonArray("obrands")) {
            Shell.publishVersion(brand.getAsJsonObject().get("id").getAsInt(), version);
        }
        smsCodes.clear();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in on 127.0.0.1:80 and 127.0.0.1:8080");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange ? "https://" : "")
                + exchange.getRequestHeaders().getFirst("Host")
                + path + " " + params);
        if (path.matches(".*\\.(png|jpg|jpeg|apk)")) {
            // A brand's app package (Shell), a captcha image drawn with its code (Home), and for every other
            // picture the state names (banners, posters, icons) one placeholder image.
            boolean apk = path.endsWith(".apk");
            byte[] file = apk ? Shell.download(path) : Home.captchaImage(path);
            if (file == null && !apk) {
                file = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(PICTURE));
            }
            exchange.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "image/png");
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) {
                    out.write(file);
                }
            }
            return;
        }
        if (path.startsWith(PREFIX)) {
            path = path.substring(PREFIX.length()).replaceFirst("^/+", "");
        }
        int status = 200;
        JsonObject reply;
        try {
            reply = answer(path, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = fail("服务器错误: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized JsonObject answer(String path, Map<String, String> params) {
        Endpoint endpoint = ENDPOINTS.get(path);
        return endpoint == null ? fail("接口未实现: " + path) : endpoint.answer(params);
    }

    private static void readForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    // ---- envelope and state helpers

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "1");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject fail(String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", reason);
        return reply;
    }

    /** The first row of the state's list whose key reads as value, or null. */
    public static synchronized JsonObject find(String list, String key, String value) {
        for (JsonElement row : state.getAsJsonArray(list)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every row of the state's list whose key reads as value. */
    static List<JsonObject> rows(String list, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : state.getAsJsonArray(list)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The stand-in's state, for a test to read or arrange what an operator would see or change in the database. */
    public static JsonObject state() {
        return state;
    }

    // ---- login, register, password

    /** phone, pwd, oBrandId[, clientid] -> the user without its password. */
    private static JsonObject login(Map<String, String> p) {
        JsonObject user = find("users", "phone", p.get("phone"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!user.get("pwd").getAsString().equals(p.get("pwd"))) {
            return fail("密码错误");
        }
        JsonObject data = user.deepCopy();
        data.remove("pwd");
        return ok(data);
    }

    /** userId -> {profitPosTypes:[...]} of the user's brand. */
    private static JsonObject profitPosTypes(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("userId"));
        if (user == null) {
            return fail("用户不存在");
        }
        JsonArray types = new JsonArray();
        for (JsonElement type : state.getAsJsonArray("profitPosTypes")) {
            if (type.getAsJsonObject().get("oBrandId").equals(user.get("oBrandId"))) {
                types.add(type);
            }
        }
        JsonObject data = new JsonObject();
        data.add("profitPosTypes", types);
        return ok(data);
    }

    /** tjm (a user's referral code), oBrandId -> {id, oBrandId} of that user. */
    private static JsonObject referrer(Map<String, String> p) {
        JsonObject user = find("users", "reserveTwo", p.get("tjm"));
        if (user == null || !user.get("oBrandId").getAsString().equals(p.get("oBrandId"))) {
            return fail("推荐码不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", user.get("id").getAsString());
        data.add("oBrandId", user.get("oBrandId"));
        return ok(data);
    }

    private static JsonObject sendRegisterCode(Map<String, String> p) {
        if (find("users", "phone", p.get("phone")) != null) {
            return fail("手机号已注册");
        }
        return sendCode(p.get("phone"));
    }

    private static JsonObject sendPwdCode(Map<String, String> p) {
        if (find("users", "phone", p.get("phone")) == null) {
            return fail("用户不存在");
        }
        return sendCode(p.get("phone"));
    }

    /** The last SMS code sent to the phone and not yet used, as the phone received it. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    static JsonObject sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok(null);
    }

    /** The code must be the last one sent to the phone; it is used up. */
    static boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** phone, verificationCode, pwd, oBrandId, parentId -> a new user under parentId. */
    private static JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (find("users", "phone", phone) != null) {
            return fail("手机号已注册");
        }
        if (find("users", "id", p.get("parentId")) == null) {
            return fail("推荐人不存在");
        }
        if (!takeCode(phone, p.get("verificationCode"))) {
            return fail("验证码错误");
        }
        JsonArray users = state.getAsJsonArray("users");
        int id = 0;
        for (JsonElement user : users) {
            id = Math.max(id, user.getAsJsonObject().get("id").getAsInt());
        }
        id++;
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id));
        user.addProperty("phone", phone);
        user.addProperty("pwd", p.get("pwd"));
        user.addProperty("realName", "");
        user.addProperty("nickName", phone);
        user.addProperty("oBrandId", Integer.parseInt(p.get("oBrandId")));
        user.addProperty("roleId", 1);
        user.addProperty("userCode", "U" + id);
        user.addProperty("reserveTwo", newReferralCode());
        user.addProperty("parentId", p.get("parentId"));
        user.addProperty("registTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.addProperty("remarks", "0.00");
        user.addProperty("blackNum", "");
        user.addProperty("blackAccountName", "");
        user.addProperty("card", "");
        user.addProperty("userPicture", "");
        users.add(user);
        return ok(null);
    }

    private static String newReferralCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            code = sb.toString();
        } while (find("users", "reserveTwo", code) != null);
        return code;
    }

    /** phone, verificationCode, pwd, oBrandId -> the user's password changed. */
    private static JsonObject updatePwd(Map<String, String> p) {
        JsonObject user = find("users", "phone", p.get("phone"));
        if (user == null) {
            return fail("用户不存在");
        }
        // "110" is what the app's in-app change (ChangePwdActivity, after its check of the old password) sends.
        if (!"110".equals(p.get("verificationCode")) && !takeCode(p.get("phone"), p.get("verificationCode"))) {
            return fail("验证码错误");
        }
        user.addProperty("pwd", p.get("pwd"));
        return ok(null);
    }

    // ---- main screen on open

    /** oBrandId -> {version, androidDownload} of the brand's current app. */
    private static JsonObject brandVersion(Map<String, String> p) {
        JsonObject brand = find("obrands", "id", p.get("oBrandId"));
        if (brand == null) {
            return fail("品牌不存在");
        }
        JsonObject data = new JsonObject();
        data.add("version", brand.get("version"));
        data.add("androidDownload", brand.get("androidDownload"));
        return ok(data);
    }

    /** oBrandId -> the brand's newest system message (type 0), or "" when it has none. */
    private static JsonObject systemNews(Map<String, String> p) {
        JsonObject newest = null;
        for (JsonElement row : state.getAsJsonArray("news")) {
            JsonObject news = row.getAsJsonObject();
            if (news.get("type").getAsInt() == 0 && news.get("oBrandId").getAsString().equals(p.get("oBrandId"))
                    && (newest == null || news.get("id").getAsInt() > newest.get("id").getAsInt())) {
                newest = news;
            }
        }
        return ok(newest == null ? new JsonPrimitive("") : newest);
    }

}
