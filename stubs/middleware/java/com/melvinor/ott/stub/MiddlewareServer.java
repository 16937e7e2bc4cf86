/*
 * Serves the app's middleware endpoints on 127.0.0.1. handle() collects query and, for POST, form
 * parameters into a Req; route() picks a handler by path pattern or exact path and answers 405 on
 * the wrong method and 404 on an unknown path. Most handlers reread the data file through load(),
 * which puts the request's base URL in place of "{base}", then build JSON with "success" as the
 * string "true" or "false". Device bindings, issued codes, logs and skipped-ad reports sit in maps
 * and lists that are locked on each access, so the test methods can read them while requests run.
 * Live playlists and segments are produced and token-checked through LiveStream.
 */
package com.melvinor.ott.stub;

/*
 * STAND-IN for the operator's middleware, the server the app reaches through
 * network/ApiInterface (base URL protocol://host:port/ from assets/middleware_config.json).
 * That server cannot be had here; this one serves every endpoint the app's code calls, computing
 * each answer from the request and from its data file (stubs/middleware/data.json), which it
 * reads again on every request. Runtime state (device bindings made by login, logout and
 * confirmed self-care codes, issued codes, logs received, ads reported) lives in memory.
 * Test code only: tests start it in-process with start(port, dataFile); main() runs it alone.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The stand-in middleware: com.sun.net.httpserver on 127.0.0.1.
 */
public class MiddlewareServer {
    public static final int DEFAULT_PORT = 12803;

    private static final String API = "/oxygentv/api/";
    private static final String FILLER = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataFile;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    /** MAC -> customer number; a null value means logged out (it overrides the data's devices). */
    private final Map<String, String> bindings = new HashMap<>();
    /** MAC -> the self-care code issued to it. */
    private final Map<String, LoginCode> codes = new HashMap<>();
    /** "home", "channel", "vod" -> the forms received. */
    private final Map<String, List<Map<String, String>>> logs = new HashMap<>();
    private final List<Map<String, String>> skippedAds = new ArrayList<>();

    private static class LoginCode {
        String code;
        String mac;
        long expiresAt;
        String confirmedBy;
    }

    private MiddlewareServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "middleware-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts the stand-in on 127.0.0.1:port (0 = any free port) serving the given data file.
     */
    public static MiddlewareServer start(int port, Path dataFile) throws IOException {
        MiddlewareServer s = new MiddlewareServer(port, dataFile);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** args: [port (default 12803)] [data file (default stubs/middleware/data.json)] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/middleware/data.json");
        MiddlewareServer s = start(port, data);
        System.out.println("Middleware stand-in on http://127.0.0.1:" + s.port() + "/ serving " + data.toAbsolutePath());
    }

    // ================================================================ API for tests

    /** The customer number the MAC is bound to now (runtime state over the data's devices), or null. */
    public String boundCustomer(String mac) {
        return boundCustomer(mac, load(null));
    }

    /** The forms of oxylog/<kind> received so far ("home", "channel" or "vod"), oldest first. */
    public List<Map<String, String>> logs(String kind) {
        synchronized (logs) {
            return new ArrayList<>(logs.getOrDefault(kind, Collections.emptyList()));
        }
    }

    /** The skip_ads forms received so far (user_id, ads_id). */
    public List<Map<String, String>> skippedAds() {
        synchronized (skippedAds) {
            return new ArrayList<>(skippedAds);
        }
    }

    /** The self-care code currently issued to the MAC (pending or confirmed), or null. */
    public String issuedCode(String mac) {
        synchronized (codes) {
            LoginCode c = codes.get(mac);
            return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
        }
    }

    /**
     * Plays the self-care portal: the customer confirms the code shown on the TV, which binds the
     * code's MAC to the customer. False when the code is unknown or expired or the customer is not
     * in the data.
     */
    public boolean confirmCode(String code, String customerNo) {
        if (findCustomer(load(null), customerNo) == null) {
            return false;
        }
        synchronized (codes) {
            for (LoginCode c : codes.values()) {
                if (c.code.equals(code) && c.expiresAt >= System.currentTimeMillis()) {
                    c.confirmedBy = customerNo;
                    bind(c.mac, customerNo);
                    return true;
                }
            }
        }
        return false;
    }

    // ================================================================ HTTP

    /** One request: method, path, query and form parameters, and the base URL it came in on. */
    private static class Req {
        HttpExchange ex;
        String method;
        String path;
        String base;
        Map<String, String> params = new LinkedHashMap<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private static class Answer {
        int status;
        String contentType;
        byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            parseParams(ex.getRequestURI().getRawQuery(), r.params);
            if ("POST".equals(r.method)) {
                byte[] body = ex.getRequestBody().readAllBytes();
                parseParams(new String(body, StandardCharsets.UTF_8), r.params);
            }
            a = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            a = json(500, fail("stand-in error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", a.contentType);
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        if (a.body.length > 0) {
            ex.getResponseBody().write(a.body);
        }
        ex.close();
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Answer route(Req r) throws IOException {
        String path = r.path;
        if (path.endsWith(".php")) {
            return need(r, "GET", "POST") ? liveStream(r) : notAllowed();
        }
        if (path.matches(".*/seg/[^/]+/(plain|oxy)/\\d+\\.ts")) {
            return need(r, "GET") ? liveSegment(r) : notAllowed();
        }
        if (path.matches("/oxygentv/live/plain/[^/]+/index\\.m3u8")) {
            return need(r, "GET") ? plainPlaylist(r) : notAllowed();
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return need(r, "GET") ? image(path) : notAllowed();
        }
        switch (path) {
            case API + "Oxygen/hosts":
                return need(r, "GET") ? json(200, ok("alive")) : notAllowed();
            case API + "Oxygen/get_mac_address_v4":
                return need(r, "GET") ? deviceCheck(r) : notAllowed();
            case API + "Oxygen/login_customer_oxygen":
                return need(r, "GET") ? login(r) : notAllowed();
            case API + "Oxygen/login_code":
                return need(r, "GET") ? loginCode(r) : notAllowed();
            case API + "Oxygen/logout":
                return need(r, "POST") ? logout(r) : notAllowed();
            case API + "vod":
                return need(r, "POST") ? vodList(r) : notAllowed();
            case API + "vod/detail":
                return need(r, "GET") ? vodDetail(r) : notAllowed();
            case API + "vod/desc":
                return need(r, "GET") ? vodDesc(r) : notAllowed();
            case "/oxygentv/vod/play":
                return need(r, "GET") ? vodPlay(r) : notAllowed();
            case "/oxygentv/web/home":
                return need(r, "GET") ? webHome(r) : notAllowed();
            case API + "youtube":
                return need(r, "POST") ? youtube(r) : notAllowed();
            case API + "Oxygen/jadwal_hari_ini_by_channel_id":
                return need(r, "GET") ? schedule(r, LocalDate.now()) : notAllowed();
            case API + "Oxygen/jadwal_besok_by_channel_id":
                return need(r, "GET") ? schedule(r, LocalDate.now().plusDays(1)) : notAllowed();
            case API + "Oxygen/jadwal_kemarin_by_channel_id":
                return need(r, "GET") ? schedule(r, LocalDate.now().minusDays(1)) : notAllowed();
            case API + "Oxygen/jadwal_hari_by_channel_id_and_date":
                return need(r, "GET") ? scheduleOfDate(r) : notAllowed();
            case API + "oxylog/home":
                return need(r, "POST") ? logHome(r) : notAllowed();
            case API + "oxylog/channel":
                return need(r, "POST") ? logChannel(r) : notAllowed();
            case API + "oxylog/vod":
                return need(r, "POST") ? logVod(r) : notAllowed();
            case API + "Oxygen/banner_ads_and_on_player_start_ads":
                return need(r, "POST") ? ads(r) : notAllowed();
            case API + "Oxygen/skip_ads":
                return need(r, "POST") ? skipAds(r) : notAllowed();
            case "/oxygentv/download/new_oxygen_tv.apk":
                return need(r, "GET") ? apk(r) : notAllowed();
            case "/selfcare/confirm":
                return need(r, "GET", "POST") ? selfcareConfirm(r) : notAllowed();
            default:
                return json(404, fail("no such endpoint: " + path));
        }
    }

    private static boolean need(Req r, String... methods) {
        for (String m : methods) {
            if (m.equals(r.method)) {
                return true;
            }
        }
        return false;
    }

    private Answer notAllowed() {
        return json(405, fail("method not allowed"));
    }

    private Answer json(int status, JsonElement body) {
        return new Answer(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.addProperty("message", message);
        return o;
    }

    // ================================================================ data

    /** The data file as it is now, with "{base}" replaced by the base URL of the request. */
    private JsonObject load(Req r) {
        try {
            String text = Files.readString(dataFile, StandardCharsets.UTF_8);
            text = text.replace("{base}", r != null ? r.base : "http://127.0.0.1:" + port());
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile, e);
        }
    }

    private static String str(JsonObject o, String name, String def) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject findCustomer(JsonObject data, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        for (JsonElement e : arr(data, "customers")) {
            if (number.equals(str(e.getAsJsonObject(), "number", null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findBy(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String boundCustomer(String mac, JsonObject data) {
        if (mac == null || mac.isEmpty()) {
            return null;
        }
        synchronized (bindings) {
            if (bindings.containsKey(mac)) {
                return bindings.get(mac);
            }
        }
        return str(obj(data, "devices"), mac, null);
    }

    private void bind(String mac, String customerNo) {
        synchronized (bindings) {
            bindings.put(mac, customerNo);
        }
    }

    /** The customer record, or the data's guest record when customer is null. */
    private static JsonObject account(JsonObject data, JsonObject customer) {
        return customer != null ? customer : obj(data, "guest");
    }

    private static Set<String> packages(JsonObject account) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : arr(account, "packages")) {
            set.add(e.getAsString());
        }
        return set;
    }

    /**
     * Who a log or list call speaks for. customer_no empty = the guest, which holds while the
     * device is bound to no customer; otherwise the customer must exist and own the device.
     */
    private static class Caller {
        JsonObject customer;
        JsonObject account;
        String problem;
    }

    private Caller caller(JsonObject data, String customerNo, String mac) {
        Caller c = new Caller();
        String bound = boundCustomer(mac, data);
        if (customerNo == null || customerNo.isEmpty()) {
            if (bound != null && findCustomer(data, bound) != null) {
                c.problem = "This device is now registered to customer " + bound;
            }
        } else {
            c.customer = findCustomer(data, customerNo);
            if (c.customer == null) {
                c.problem = "Customer " + customerNo + " is not known";
            } else if (mac != null && !mac.isEmpty() && !customerNo.equals(bound)) {
                c.problem = "This device is not registered to customer " + customerNo;
            }
        }
        c.account = account(data, c.customer);
        return c;
    }

    /** The UserModel fields of a customer (login "yes") or of the guest (login "no"). */
    private static JsonObject userFields(JsonObject data, JsonObject customer) {
        JsonObject a = account(data, customer);
        List<String> pk = new ArrayList<>(packages(a));
        Collections.sort(pk);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", str(a, "user_id", customer != null ? "U" + str(a, "number", "") : ""));
        u.addProperty("customer_no", customer != null ? str(a, "number", "") : "");
        u.addProperty("customer_name", str(a, "name", ""));
        u.addProperty("phone_number", str(a, "phone", ""));
        u.addProperty("packages", String.join(", ", pk));
        u.addProperty("package_code", String.join(",", pk));
        u.addProperty("package_vod", str(a, "package_vod", ""));
        u.addProperty("user_status", str(a, "status", ""));
        u.addProperty("flag_terdaftar", customer != null ? "1" : "0");
        u.addProperty("login", customer != null ? "yes" : "no");
        u.addProperty("default_activity", str(a, "default_activity", str(data, "default_activity", "")));
        u.addProperty("http_home_url", str(a, "http_home_url", str(data, "http_home_url", "")));
        return u;
    }

    /** The channels as BaseChannel JSON: channel_status "0" in the account's packages, "1" locked. */
    private static JsonArray channels(JsonObject data, JsonObject account, boolean recommendedOnly) {
        Set<String> pk = packages(account);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(data, "channels")) {
            JsonObject ch = e.getAsJsonObject();
            if (recommendedOnly && !ch.has("recommended")) {
                continue;
            }
            if (recommendedOnly && !ch.get("recommended").getAsBoolean()) {
                continue;
            }
            JsonObject c = ch.deepCopy();
            c.remove("package");
            c.remove("recommended");
            c.addProperty("channel_status", pk.contains(str(ch, "package", "")) ? "0" : "1");
            out.add(c);
        }
        return out;
    }

    /** A VOD title as ListContent JSON, locked "no" when it is in the account's packages. */
    private static JsonObject listContent(Req r, JsonObject title, Set<String> pk) {
        JsonObject c = new JsonObject();
        String id = str(title, "content_id", "");
        c.addProperty("content_id", id);
        c.addProperty("content_name", str(title, "content_name", ""));
        c.addProperty("category_name", str(title, "category_name", ""));
        c.addProperty("image", str(title, "image", ""));
        c.addProperty("url", r.base + API + "vod/detail?content_id=" + enc(id));
        c.addProperty("locked", pk.contains(str(title, "package", "")) ? "no" : "yes");
        c.addProperty("series", str(title, "series", ""));
        c.addProperty("content_desc_bahasa", str(title, "content_desc_bahasa", ""));
        c.addProperty("content_desc_english", str(title, "content_desc_english", ""));
        c.addProperty("content_trailer", str(title, "content_trailer", ""));
        return c;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String runningText(JsonObject data, JsonObject account) {
        return str(account, "running_text", str(data, "running_text", ""));
    }

    private void record(String kind, Req r) {
        Map<String, String> entry = new LinkedHashMap<>(r.params);
        entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (logs) {
            logs.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
        }
    }

    // ================================================================ endpoints

    /**
     * GET get_mac_address_v4: the device's configuration for the customer its MAC is bound to (or
     * the guest), as {"data": 10 filler + Base64(JSON) + 10 filler}.
     */
    private Answer deviceCheck(Req r) {
        JsonObject data = load(r);
        String mac = r.p("mac_address");
        JsonObject customer = findCustomer(data, boundCustomer(mac, data));
        JsonObject a = account(data, customer);

        JsonObject m = new JsonObject();
        m.addProperty("success", "true");
        m.addProperty("message", customer != null ? "Device registered to customer " + str(customer, "number", "") : "Device is not registered to a customer");
        m.addProperty("current_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        for (Map.Entry<String, JsonElement> e : obj(data, "config").entrySet()) {
            m.add(e.getKey(), e.getValue());
        }
        m.addProperty("stb_home_secret_key", str(data, "secret_key", ""));
        m.add("partners", arr(data, "partners"));

        JsonObject d = userFields(data, customer);
        d.addProperty("welcome_message", str(a, "welcome_message", ""));
        d.add("list_channel", channels(data, a, false));
        d.add("recommended_channel", channels(data, a, true));
        Set<String> pk = packages(a);
        JsonArray vods = new JsonArray();
        for (JsonElement e : arr(data, "vod")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("recommended") && t.get("recommended").getAsBoolean()) {
                vods.add(listContent(r, t, pk));
            }
        }
        d.add("recommended_vod", vods);
        d.add("recommended_content_special", arr(data, "special_contents"));
        JsonArray list = new JsonArray();
        list.add(d);
        m.add("data", list);

        String payload = java.util.Base64.getEncoder().encodeToString(gson.toJson(m).getBytes(StandardCharsets.UTF_8));
        JsonObject wrap = new JsonObject();
        wrap.addProperty("data", filler() + payload + filler());
        return json(200, wrap);
    }

    private String filler() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(FILLER.charAt(random.nextInt(FILLER.length())));
        }
        return sb.toString();
    }

    /**
     * GET login_customer_oxygen (customer_no, email = the password, mac_address, ...): on the right
     * password binds the MAC to the customer and answers the customer with its channels.
     */
    private Answer login(Req r) {
        JsonObject data = load(r);
        JsonObject customer = findCustomer(data, r.p("customer_no"));
        if (customer == null || !str(customer, "password", "").equals(r.p("email"))) {
            return json(200, fail("Customer number or password is wrong"));
        }
        if ("dismantle".equalsIgnoreCase(str(customer, "status", ""))) {
            return json(200, fail("Customer " + r.p("customer_no") + " is dismantled"));
        }
        String mac = r.p("mac_address");
        if (!mac.isEmpty()) {
            bind(mac, str(customer, "number", ""));
        }
        JsonObject d = userFields(data, customer);
        d.add("list_channel", channels(data, customer, false));
        JsonObject o = ok("Login success");
        JsonArray list = new JsonArray();
        list.add(d);
        o.add("data", list);
        return json(200, o);
    }

    /**
     * GET login_code (mac_address): the code the TV shows; the same code while it is valid, with
     * the seconds left; status 1 (reported once) after the portal confirmed it.
     */
    private Answer loginCode(Req r) {
        JsonObject data = load(r);
        JsonObject cfg = obj(data, "login_code");
        String mac = r.p("mac_address");
        if (mac.isEmpty()) {
            return json(200, fail("mac_address is required"));
        }
        long now = System.currentTimeMillis();
        LoginCode c;
        int status = 0;
        synchronized (codes) {
            c = codes.get(mac);
            if (c == null || c.expiresAt < now) {
                c = new LoginCode();
                c.mac = mac;
                c.code = newCode();
                c.expiresAt = now + Long.parseLong(str(cfg, "valid_seconds", "300")) * 1000L;
                codes.put(mac, c);
            }
            if (c.confirmedBy != null) {
                status = 1;
                codes.remove(mac);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", c.code);
        o.addProperty("manual_url", str(cfg, "manual_url", ""));
        o.addProperty("count_valid", Math.max(0, (c.expiresAt - now) / 1000L));
        o.addProperty("status", status);
        return json(200, o);
    }

    private String newCode() {
        while (true) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            boolean used = false;
            for (LoginCode c : codes.values()) {
                used |= c.code.equals(code);
            }
            if (!used) {
                return code;
            }
        }
    }

    /** Stand-in of the self-care portal: code + customer_no + password confirm a TV's code. */
    private Answer selfcareConfirm(Req r) {
        JsonObject customer = findCustomer(load(r), r.p("customer_no"));
        if (customer == null || !str(customer, "password", "").equals(r.p("password"))) {
            return json(200, fail("Customer number or password is wrong"));
        }
        return json(200, confirmCode(r.p("code"), r.p("customer_no")) ? ok("Code confirmed") : fail("Code is unknown or expired"));
    }

    /**
     * POST Oxygen/logout (phone_number, mac_address, email): unbinds the device. ApiInterface.newLogout
     * sends its second argument as mac_address and its third as email, so a MAC in either is taken.
     */
    private Answer logout(Req r) {
        JsonObject data = load(r);
        boolean done = false;
        for (String mac : new String[]{r.p("mac_address"), r.p("email")}) {
            if (!mac.isEmpty() && boundCustomer(mac, data) != null) {
                bind(mac, null);
                synchronized (codes) {
                    codes.remove(mac);
                }
                done = true;
            }
        }
        return json(200, done ? ok("Logout success") : fail("Device is not registered to a customer"));
    }

    /** POST api/vod (customer_no, handphone_no, mac_address): all titles, locked outside the packages. */
    private Answer vodList(Req r) {
        JsonObject data = load(r);
        Caller c = caller(data, r.p("customer_no"), r.p("mac_address"));
        JsonObject o = c.problem == null ? ok("OK") : fail(c.problem);
        JsonObject d = new JsonObject();
        d.addProperty("status", str(c.account, "status", ""));
        d.addProperty("package_additional", c.problem == null ? str(c.account, "package_vod", "") : "");
        JsonArray list = new JsonArray();
        if (c.problem == null) {
            Set<String> pk = packages(c.account);
            for (JsonElement e : arr(data, "vod")) {
                list.add(listContent(r, e.getAsJsonObject(), pk));
            }
        }
        d.add("list_content", list);
        o.add("data", d);
        return json(200, o);
    }

    /** GET the detail URL of a title (content_id): ContentDetailModel, data [] when unknown. */
    private Answer vodDetail(Req r) {
        JsonObject data = load(r);
        JsonObject t = findBy(arr(data, "vod"), "content_id", r.p("content_id"));
        JsonObject o = t != null ? ok("OK") : fail("Content " + r.p("content_id") + " is not known");
        JsonArray list = new JsonArray();
        if (t != null) {
            String id = str(t, "content_id", "");
            JsonObject d = new JsonObject();
            d.addProperty("prefix_code", str(t, "prefix_code", null));
            d.addProperty("content_id", id);
            d.addProperty("content_name", str(t, "content_name", ""));
            d.addProperty("content_desc", r.base + API + "vod/desc?content_id=" + enc(id));
            d.addProperty("content_rating", str(t, "content_rating", "5"));
            d.addProperty("content_url", str(t, "content_url", ""));
            d.addProperty("content_trailer", str(t, "content_trailer", ""));
            d.addProperty("partner_code", str(t, "partner_code", ""));
            d.addProperty("javascript_onload", str(t, "javascript_onload", ""));
            d.add("series", arr(t, "episodes"));
            list.add(d);
        }
        o.add("data", list);
        return json(200, o);
    }

    /** GET the description URL of a title (content_id): ContentDescModel. */
    private Answer vodDesc(Req r) {
        JsonObject t = findBy(arr(load(r), "vod"), "content_id", r.p("content_id"));
        JsonObject o = t != null ? ok("OK") : fail("Content " + r.p("content_id") + " is not known");
        JsonArray list = new JsonArray();
        if (t != null) {
            JsonObject d = new JsonObject();
            d.addProperty("content_desc", str(t, "content_desc", ""));
            list.add(d);
        }
        o.add("data", list);
        return json(200, o);
    }

    /**
     * GET the play page of a title or episode (content_id, token = encrypt("yyyyMMddHHmm||mac") as
     * PartnerWebView adds it for partner "oxygen"): a small HTML page, 403 on a bad token.
     */
    private Answer vodPlay(Req r) {
        JsonObject data = load(r);
        String token = r.p("token");
        String problem = LiveStream.checkToken(str(data, "secret_key", ""), token, (String) null);
        String plain = LiveStream.decrypt(str(data, "secret_key", ""), token);
        String mac = problem == null ? plain.substring(plain.indexOf("||") + 2) : "";
        if (problem != null) {
            return new Answer(403, "text/plain; charset=utf-8", ("Forbidden: " + problem).getBytes(StandardCharsets.UTF_8));
        }
        String id = r.p("content_id");
        String name = id;
        for (JsonElement e : arr(data, "vod")) {
            JsonObject t = e.getAsJsonObject();
            if (id.equals(str(t, "content_id", null))) {
                name = str(t, "content_name", id);
            }
            for (JsonElement ep : arr(t, "episodes")) {
                if (id.equals(str(ep.getAsJsonObject(), "content_id", null))) {
                    name = str(ep.getAsJsonObject(), "content_name", id);
                }
            }
        }
        for (JsonElement e : arr(data, "special_contents")) {
            if (id.equals(str(e.getAsJsonObject(), "content_id", null))) {
                name = str(e.getAsJsonObject(), "content_name", id);
            }
        }
        String html = "<!DOCTYPE html><html><head><title>" + escape(name) + "</title></head><body>"
                + "<h1>" + escape(name) + "</h1><p>Playing content " + escape(id) + " for device " + escape(mac) + "</p>"
                + "<script>function play(){document.body.setAttribute('data-playing','1');}</script></body></html>";
        return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET the operator web home (an http_home_url of the data) with the device query
     * WebOperatorHomeFragment adds: a page greeting the customer, linking the app's oxy* commands.
     */
    private Answer webHome(Req r) {
        JsonObject data = load(r);
        StringBuilder links = new StringBuilder();
        for (String cmd : new String[]{"oxymenu", "oxyvod", "oxyyoutube", "oxyapps", "oxyprofile", "oxyconnection"}) {
            links.append("<li><a href=\"").append(r.base).append("/oxygentv/web/").append(cmd).append("\">").append(cmd).append("</a></li>");
        }
        for (JsonElement e : arr(data, "channels")) {
            String name = str(e.getAsJsonObject(), "channel_name", "");
            links.append("<li><a href=\"").append(r.base).append("/oxygentv/web/oxychannel?channelname=").append(enc(name))
                    .append("\">").append(escape(name)).append("</a></li>");
        }
        String html = "<!DOCTYPE html><html><head><title>Home</title></head><body>"
                + "<h1>Welcome " + escape(r.p("customer_name")) + "</h1><p>Device " + escape(r.p("deviceid"))
                + ", customer " + escape(r.p("customer")) + ", packages " + escape(r.p("package_desc")) + "</p><ul>" + links + "</ul>"
                + "<script>function scriptOnReady(){document.body.setAttribute('data-ready','1');}"
                + "</script></body></html>";
        return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** POST api/youtube (mac_address): the YouTube entries, grouped by genre in order of first appearance. */
    private Answer youtube(Req r) {
        JsonObject data = load(r);
        Map<String, JsonArray> byGenre = new LinkedHashMap<>();
        for (JsonElement e : arr(data, "youtube")) {
            byGenre.computeIfAbsent(str(e.getAsJsonObject(), "genre", ""), g -> new JsonArray()).add(e);
        }
        JsonArray list = new JsonArray();
        for (JsonArray g : byGenre.values()) {
            list.addAll(g);
        }
        JsonObject o = ok("OK");
        o.add("data", list);
        return json(200, o);
    }

    /**
     * The programmes of a channel on a day: entries with "date" only on that date, entries with
     * "days" (MON..SUN) on those weekdays, others every day; sorted by jam_tayang.
     */
    private Answer schedule(Req r, LocalDate day) {
        JsonObject data = load(r);
        String channelId = r.p("channelid");
        JsonObject channel = findBy(arr(data, "channels"), "channel_id", channelId);
        if (channel == null) {
            return json(200, fail("Channel " + channelId + " is not known"));
        }
        String date = day.toString();
        String weekday = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ROOT);
        List<JsonObject> items = new ArrayList<>();
        JsonArray programmes = arr(obj(data, "schedules"), channelId);
        for (int i = 0; i < programmes.size(); i++) {
            JsonObject p = programmes.get(i).getAsJsonObject();
            if (p.has("date") && !date.equals(str(p, "date", ""))) {
                continue;
            }
            if (p.has("days")) {
                boolean on = false;
                for (JsonElement d : arr(p, "days")) {
                    on |= d.getAsString().equalsIgnoreCase(weekday);
                }
                if (!on) {
                    continue;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("schedule_id", channelId + "-" + date + "-" + i);
            d.addProperty("channel_name", str(channel, "channel_name", ""));
            d.addProperty("program_name", str(p, "program_name", ""));
            d.addProperty("tanggal_tayang", date);
            d.addProperty("jam_tayang", str(p, "jam_tayang", ""));
            items.add(d);
        }
        items.sort((a, b) -> str(a, "jam_tayang", "").compareTo(str(b, "jam_tayang", "")));
        if (items.isEmpty()) {
            return json(200, fail("No schedule for " + str(channel, "channel_name", channelId) + " on " + date));
        }
        JsonObject o = ok(items.size() + " programmes");
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        o.add("data", list);
        return json(200, o);
    }

    private Answer scheduleOfDate(Req r) {
        LocalDate day;
        try {
            day = LocalDate.parse(r.p("date"));
        } catch (Exception e) {
            return json(200, fail("date must be yyyy-MM-dd"));
        }
        return schedule(r, day);
    }

    /** POST oxylog/home (customer_no, device_id): the caller's status and the running text. */
    private Answer logHome(Req r) {
        record("home", r);
        JsonObject data = load(r);
        Caller c = caller(data, r.p("customer_no"), r.p("device_id"));
        JsonObject o = c.problem == null ? ok("OK") : fail(c.problem);
        o.addProperty("customer_status", str(c.account, "status", ""));
        o.addProperty("running_text", runningText(data, c.account));
        return json(200, o);
    }

    /**
     * POST oxylog/channel (customer_no, device_id, channel_id, error): also channel_status, "true"
     * while the channel is in the caller's packages.
     */
    private Answer logChannel(Req r) {
        record("channel", r);
        JsonObject data = load(r);
        Caller c = caller(data, r.p("customer_no"), r.p("device_id"));
        JsonObject channel = findBy(arr(data, "channels"), "channel_id", r.p("channel_id"));
        boolean allowed = channel != null && packages(c.account).contains(str(channel, "package", ""));
        JsonObject o = c.problem == null ? ok("OK") : fail(c.problem);
        o.addProperty("customer_status", str(c.account, "status", ""));
        o.addProperty("channel_status", allowed ? "true" : "false");
        o.addProperty("running_text", runningText(data, c.account));
        return json(200, o);
    }

    /**
     * POST oxylog/vod (customer_no, device_id, content_id): success "false" also when the title is
     * not in the caller's packages.
     */
    private Answer logVod(Req r) {
        record("vod", r);
        JsonObject data = load(r);
        Caller c = caller(data, r.p("customer_no"), r.p("device_id"));
        String problem = c.problem;
        String id = r.p("content_id");
        if (problem == null && !id.isEmpty()) {
            String pkg = null;
            for (JsonElement e : arr(data, "vod")) {
                JsonObject t = e.getAsJsonObject();
                boolean match = id.equals(str(t, "content_id", null));
                for (JsonElement ep : arr(t, "episodes")) {
                    match |= id.equals(str(ep.getAsJsonObject(), "content_id", null));
                }
                if (match) {
                    pkg = str(t, "package", "");
                }
            }
            if (pkg != null && !packages(c.account).contains(pkg)) {
                problem = "Content " + id + " is not in your packages";
            }
        }
        JsonObject o = problem == null ? ok("OK") : fail(problem);
        o.addProperty("customer_status", str(c.account, "status", ""));
        return json(200, o);
    }

    private static boolean knownUser(JsonObject data, String userId) {
        if (userId.isEmpty()) {
            return false;
        }
        if (userId.equals(str(obj(data, "guest"), "user_id", null))) {
            return true;
        }
        for (JsonElement e : arr(data, "customers")) {
            JsonObject c = e.getAsJsonObject();
            if (userId.equals(str(c, "user_id", "U" + str(c, "number", "")))) {
                return true;
            }
        }
        return false;
    }

    /** POST banner_ads_and_on_player_start_ads (user_id): the data's banner and on-player-start ads. */
    private Answer ads(Req r) {
        JsonObject data = load(r);
        if (!knownUser(data, r.p("user_id"))) {
            return json(200, fail("User " + r.p("user_id") + " is not known"));
        }
        JsonObject ads = obj(data, "ads");
        JsonObject d = new JsonObject();
        d.add("banner", arr(ads, "banner"));
        d.add("on_player_start", arr(ads, "on_player_start"));
        JsonObject o = ok("OK");
        o.add("data", d);
        return json(200, o);
    }

    /** POST skip_ads (user_id, ads_id): records the report. */
    private Answer skipAds(Req r) {
        JsonObject data = load(r);
        JsonObject ads = obj(data, "ads");
        boolean known = findBy(arr(ads, "banner"), "ads_id", r.p("ads_id")) != null
                || findBy(arr(ads, "on_player_start"), "ads_id", r.p("ads_id")) != null;
        if (!known) {
            return json(200, fail("Ad " + r.p("ads_id") + " is not known"));
        }
        Map<String, String> entry = new LinkedHashMap<>(r.params);
        entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (skippedAds) {
            skippedAds.add(entry);
        }
        return json(200, ok("Ad " + r.p("ads_id") + " recorded"));
    }

    // ================================================================ live stream

    private static int segmentSeconds(JsonObject data) {
        return Integer.parseInt(str(obj(data, "stream"), "segment_seconds", "2"));
    }

    /**
     * GET or POST a channel's ".php" URL (channel, deviceid, token): the token must decrypt with the
     * secret key to "yyyyMMddHHmm||channel||deviceid" within the allowed skew, else 403.
     * GET (OxygenGetTokenHttpDataInterceptor): a plain playlist. POST
     * (OxygenPostTokenAutoDecryptHttpDataInterceptor): the playlist with the REPLACER line,
     * encrypted with the last 16 characters of the token, naming scrambled segments.
     */
    private Answer liveStream(Req r) {
        JsonObject data = load(r);
        String secret = str(data, "secret_key", "");
        String code = r.p("channel");
        String token = r.p("token");
        String problem = LiveStream.checkToken(secret, token, code, r.p("deviceid"));
        if (problem != null) {
            return new Answer(403, "text/plain; charset=utf-8", ("Forbidden: " + problem).getBytes(StandardCharsets.UTF_8));
        }
        if (findBy(arr(data, "channels"), "channel_code", code) == null) {
            return new Answer(404, "text/plain; charset=utf-8", ("No channel " + code).getBytes(StandardCharsets.UTF_8));
        }
        String type = "application/vnd.apple.mpegurl";
        if ("GET".equals(r.method)) {
            return new Answer(200, type, LiveStream.playlist(code, segmentSeconds(data), null).getBytes(StandardCharsets.UTF_8));
        }
        String pattern = str(obj(data, "stream"), "pattern", "~Oxy~");
        String playlist = LiveStream.playlist(code, segmentSeconds(data), pattern);
        String key = token.substring(token.length() - 16);
        return new Answer(200, type, LiveStream.encrypt(key, playlist).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /oxygentv/live/plain/<code>/index.m3u8: a plain live playlist, no token. */
    private Answer plainPlaylist(Req r) {
        JsonObject data = load(r);
        String code = r.path.split("/")[4];
        if (findBy(arr(data, "channels"), "channel_code", code) == null) {
            return new Answer(404, "text/plain; charset=utf-8", ("No channel " + code).getBytes(StandardCharsets.UTF_8));
        }
        return new Answer(200, "application/vnd.apple.mpegurl", LiveStream.playlist(code, segmentSeconds(data), null).getBytes(StandardCharsets.UTF_8));
    }

    /** GET .../seg/<code>/<plain|oxy>/<seq>.ts: a generated segment, scrambled for "oxy". */
    private Answer liveSegment(Req r) {
        JsonObject data = load(r);
        String[] p = r.path.split("/");
        String code = p[p.length - 3];
        String mode = p[p.length - 2];
        long seq = Long.parseLong(p[p.length - 1].replace(".ts", ""));
        if (findBy(arr(data, "channels"), "channel_code", code) == null) {
            return new Answer(404, "text/plain; charset=utf-8", ("No channel " + code).getBytes(StandardCharsets.UTF_8));
        }
        byte[] ts = LiveStream.segment(seq, segmentSeconds(data));
        if ("oxy".equals(mode)) {
            byte[] pattern = str(obj(data, "stream"), "pattern", "~Oxy~").getBytes(StandardCharsets.UTF_8);
            byte[] scrambled = LiveStream.scramble(ts, pattern);
            if (!java.util.Arrays.equals(ts, LiveStream.descramble(scrambled, pattern))) {
                return new Answer(500, "text/plain; charset=utf-8", "pattern does not descramble this segment".getBytes(StandardCharsets.UTF_8));
            }
            ts = scrambled;
        }
        return new Answer(200, "video/mp2t", ts);
    }

    // ================================================================ files

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Any *.png / *.jpg path: a small placeholder image of one solid colour that follows the path,
     * dark enough (each channel at most 0x4F) that the app's white and grey text stays readable on it.
     */
    private Answer image(String path) throws IOException {
        boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0x4F4F4F));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        return new Answer(200, png ? "image/png" : "image/jpeg", out.toByteArray());
    }

    /** GET /oxygentv/download/new_oxygen_tv.apk: a small zip standing in for the new APK. */
    private Answer apk(Req r) throws IOException {
        JsonObject cfg = obj(load(r), "config");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("Stand-in APK, version " + str(cfg, "apk_version_name", "") + " (" + str(cfg, "real_apk_version", "") + ")\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Answer(200, "application/vnd.android.package-archive", out.toByteArray());
    }
}
