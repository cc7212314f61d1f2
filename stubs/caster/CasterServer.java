// A stand-in for the GNSS CORS caster's REST API, for running the client against. Nothing more:
// no NTRIP, no billing, no persistence. Seed data: caster-data.json beside this class.
package caster;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class CasterServer {

    // ---- data held by one instance (field names follow caster-data.json) ----

    static final class Data {
        String casterId, version, buildUtc;
        int ntripPort = 2101, datumFindings, invoiceSeq;
        boolean networkRtkEnabled;
        Bank bank;
        List<User> users = new ArrayList<>();
        List<St> stations = new ArrayList<>();
        List<Conn> connections = new ArrayList<>();
        List<Hist> history = new ArrayList<>();
        List<Ev> events = new ArrayList<>();
        List<Map<String, Object>> announcements = new ArrayList<>();
        List<Msg> support = new ArrayList<>();
        List<PlanD> plans = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Map<String, Object>> gifts = new ArrayList<>();
    }
    static final class Bank { String bankName, beneficiary, iban, bic; }
    static final class Position { Double latitude, longitude; String updatedUtc; }
    static final class User {
        String id, username, password, role, fullName, email, phone, taxId, reseller, twoFactorCode;
        String expiresUtc, baseOverride, baseOverrideBy, baseOverrideUntilUtc;
        boolean enabled = true;
        Double timeQuotaHours;
        long usedSeconds;
        List<String> allowedMountpoints;
        Integer maxConnections, giftsMax;
        int giftsUsed;
        Position lastPosition;
    }
    static final class St {
        String id, name, description, navSystem, format, country, health, connectedSinceUtc, lastDataUtc;
        Double latitude, longitude, height, healthScore, uptime24h;
        boolean enabled = true, online, virtual;
        Map<String, Integer> satellites;
        List<Map<String, String>> signalAlarms;
    }
    static final class Conn {
        String id, username, mountpoint, remoteAddress, startedUtc, lastGgaUtc, physicalSource;
        Double roverLatitude, roverLongitude, roverDiffAgeSeconds;
        Integer roverSatellites, roverFixQuality;
        Long bytesSent;
    }
    static final class Hist {
        String username, startUtc, endUtc, mountpoint, remoteAddress, reason, source;
        Long durationSeconds, bytes, fixedSeconds, floatSeconds;
        Integer fixPercent;
    }
    static final class Ev { String timestampUtc, kind, message, username, mountpoint, remoteAddress; }
    static final class Msg { String id, username, createdUtc, message, reply, repliedUtc; Boolean closed; }
    static final class PlanD {
        String id, name, description, currency;
        Double priceEur, vatPercent, quotaHours, rinexHours;
        Integer durationDays, maxConnections;
    }
    static final class Order {
        String orderId, invoiceNumber, username, planId, createdUtc, paymentMode, bankDetails, currency;
        double total;
        boolean paid;
    }

    // ---- plumbing ----

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }
    static final class Raw {
        final String contentType; final byte[] body;
        Raw(String contentType, byte[] body) { this.contentType = contentType; this.body = body; }
    }
    static final class Req {
        HttpExchange ex; User user; List<String> vars = new ArrayList<>(); JsonObject body;
        String var(int i) { return vars.get(i); }
    }
    interface Handler { Object handle(Req r) throws Exception; }
    /** roles: "" = no login needed, "*" = any logged-in user, else a comma list. */
    record Route(String method, String[] parts, String roles, Handler handler) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern RELATIVE = Pattern.compile("now(?:([+-]\\d+(?:\\.\\d+)?)([smhd]))?");
    private static final String STAFF = "Admin,Operator";

    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final Instant startedAt = Instant.now();
    private final Map<String, String> tokens = new HashMap<>();          // token -> username
    private final Map<String, String> challenges = new HashMap<>();      // challenge -> username
    private final Map<String, Instant> challengeExpiry = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private int idSeq = 1000;
    private HttpServer server;

    private CasterServer() {
        data = loadData();
        defineRoutes();
    }

    public static CasterServer start(int port) {
        CasterServer c = new CasterServer();
        try {
            c.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        c.server.createContext("/", c::serve);
        c.server.start();
        return c;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5210;
        CasterServer c = start(port);
        System.out.println("Caster stand-in listening on http://127.0.0.1:" + c.port() + "/");
        Thread.currentThread().join();
    }

    private static Data loadData() {
        try (InputStream in = CasterServer.class.getResourceAsStream("caster-data.json")) {
            if (in == null) throw new IllegalStateException("caster-data.json not found beside CasterServer");
            JsonElement tree = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return GSON.fromJson(resolveTimes(tree, now()), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns "now", "now+30d", "now-90m" ... anywhere in the tree into UTC timestamps. */
    private static JsonElement resolveTimes(JsonElement e, Instant now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveTimes(en.getValue(), now));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i), now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                if (m.group(1) == null) return new JsonPrimitive(iso(now));
                double unit = switch (m.group(2)) { case "s" -> 1; case "m" -> 60; case "h" -> 3600; default -> 86400; };
                return new JsonPrimitive(iso(now.plusSeconds(Math.round(Double.parseDouble(m.group(1)) * unit))));
            }
        }
        return e;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            result = dispatch(ex);
        } catch (HttpError e) {
            status = e.status;
            result = map("error", e.getMessage());
        } catch (Exception e) {
            status = 500;
            result = map("error", "Internal error: " + e);
        }
        Raw raw = result instanceof Raw r ? r
                : new Raw("application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(raw.body); }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] segs = path.split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            Req r = new Req();
            if (!matches(route.parts, segs, r.vars)) continue;
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) continue;
            r.ex = ex;
            if (!route.roles.isEmpty()) {
                r.user = authenticate(ex);
                if (!route.roles.equals("*") && !Arrays.asList(route.roles.split(",")).contains(r.user.role))
                    throw new HttpError(403, "Not allowed for role " + r.user.role);
            }
            if (route.method.equals("POST")) r.body = readBody(ex);
            return route.handler.handle(r);
        }
        throw pathKnown ? new HttpError(405, "Method not allowed") : new HttpError(404, "Not found: /" + path);
    }

    private static boolean matches(String[] parts, String[] segs, List<String> vars) {
        if (parts.length != segs.length) return false;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("{}")) { if (segs[i].isEmpty()) return false; vars.add(segs[i]); }
            else if (!parts[i].equals(segs[i])) return false;
        }
        return true;
    }

    private User authenticate(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String name = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7).trim()) : null;
        User u = name == null ? null : userByName(name);
        if (u == null) throw new HttpError(401, "Missing or invalid token");
        return u;
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new HttpError(400, "JSON object expected");
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof HttpError he) throw he;
            throw new HttpError(400, "Malformed JSON");
        }
    }

    private void route(String method, String pattern, String roles, Handler h) {
        routes.add(new Route(method, pattern.split("/"), roles, h));
    }

    private void defineRoutes() {
        route("POST", "api/auth/login", "", this::login);
        route("POST", "api/auth/2fa", "", this::twoFactor);

        route("GET", "api/me", "*", r -> me(r.user));
        route("GET", "api/me/history", "*", r -> history(r.user));
        route("GET", "api/me/announcements", "*", r -> sortedDesc(data.announcements, a -> (String) a.get("createdUtc")));
        route("GET", "api/me/support", "*", r -> sortedDesc(data.support.stream()
                .filter(m -> m.username.equals(r.user.username)).collect(Collectors.toList()), m -> m.createdUtc));
        route("POST", "api/me/support", "*", this::postSupport);
        route("GET", "api/me/plans", "*", r -> data.plans.stream().map(this::plan).collect(Collectors.toList()));
        route("POST", "api/me/order", "*", this::order);
        route("GET", "api/me/connectinfo", "*", r -> connectInfo(r));
        route("GET", "api/me/qr", "*", r -> qr((String) connectInfo(r).get("ntripUrl")));
        route("GET", "api/me/diagnose", "*", r -> diagnose(r.user));
        route("GET", "api/me/stations", "*", r -> meStations(r.user));

        route("GET", "api/reseller/summary", "Reseller", r -> resellerSummary(r.user));
        route("GET", "api/reseller/stations", "Reseller", r -> resellerStations());
        route("GET", "api/reseller/connections", "Reseller", r -> connections(c -> isCustomerOf(userByName(c.username), r.user)));
        route("GET", "api/reseller/users", "Reseller", r -> data.users.stream()
                .filter(u -> isCustomerOf(u, r.user)).map(this::resellerUser).collect(Collectors.toList()));
        route("POST", "api/reseller/users/{}/renew", "Reseller", r -> renew(customer(r), r.body));
        route("GET", "api/reseller/users/{}/history", "Reseller", r -> history(customer(r)));
        route("GET", "api/reseller/base-override/{}", "Reseller", r -> overrideOptions(customer(r)));
        route("POST", "api/reseller/base-override/{}", "Reseller", r -> setOverride(r, customer(r)));

        route("GET", "api/summary", STAFF, r -> summary());
        route("GET", "api/stations", STAFF, r -> data.stations.stream().map(this::station).collect(Collectors.toList()));
        route("GET", "api/connections", STAFF, r -> connections(c -> true));
        route("POST", "api/connections/{}/disconnect", STAFF, this::disconnect);
        route("GET", "api/users", STAFF, r -> data.users.stream().map(this::resellerUser).collect(Collectors.toList()));
        route("POST", "api/users/{}/renew", STAFF, r -> renew(anyUser(r), r.body));
        route("GET", "api/users/{}/history", STAFF, r -> history(anyUser(r)));
        route("GET", "api/events", STAFF, this::events);
        route("GET", "api/base-override/{}", STAFF, r -> overrideOptions(anyUser(r)));
        route("POST", "api/base-override/{}", STAFF, r -> setOverride(r, anyUser(r)));

        route("POST", "api/gift", "Reseller,Admin", this::gift);
    }

    // ---- auth ----

    private Object login(Req r) {
        String name = str(r.body, "username"), pass = str(r.body, "password");
        User u = name == null ? null : userByName(name);
        if (u == null || !Objects.equals(u.password, pass)) throw new HttpError(401, "Wrong username or password");
        if (u.twoFactorCode != null && !u.twoFactorCode.isEmpty()) {
            String challenge = randomToken(16);
            challenges.put(challenge, u.username);
            challengeExpiry.put(challenge, now().plusSeconds(300));
            return map("requires2fa", true, "challenge", challenge);
        }
        return issueToken(u);
    }

    private Object twoFactor(Req r) {
        String challenge = str(r.body, "challenge"), code = str(r.body, "code");
        String name = challenge == null ? null : challenges.get(challenge);
        if (name == null || challengeExpiry.get(challenge).isBefore(now())) throw new HttpError(401, "Unknown or expired challenge");
        User u = userByName(name);
        if (code == null || !code.trim().equals(u.twoFactorCode)) throw new HttpError(401, "Wrong code");
        challenges.remove(challenge);
        challengeExpiry.remove(challenge);
        return issueToken(u);
    }

    private Object issueToken(User u) {
        String token = randomToken(32);
        tokens.put(token, u.username);
        return map("token", token, "role", u.role, "username", u.username);
    }

    // ---- reads ----

    private Map<String, Object> me(User u) {
        List<Object> active = new ArrayList<>();
        for (Conn c : connectionsOf(u)) {
            St st = stationByName(c.mountpoint);
            active.add(map("mountpoint", c.mountpoint, "durationSeconds", secondsSince(c.startedUtc), "bytesSent", c.bytesSent,
                    "roverFixQuality", c.roverFixQuality, "roverSatellites", c.roverSatellites, "baselineKm", baselineKm(c),
                    "ggaAgeSeconds", secondsSince(c.lastGgaUtc), "roverDiffAgeSeconds", c.roverDiffAgeSeconds,
                    "roverLatitude", c.roverLatitude, "roverLongitude", c.roverLongitude,
                    "isVirtual", st != null && st.virtual, "physicalSource", physicalSource(c)));
        }
        return map("username", u.username, "fullName", u.fullName, "email", u.email, "enabled", u.enabled,
                "daysLeft", daysLeft(u), "expiresUtc", u.expiresUtc, "isExpired", isExpired(u),
                "timeQuotaHours", u.timeQuotaHours, "usedSeconds", u.usedSeconds, "remainingSeconds", remainingSeconds(u),
                "allowedMountpoints", u.allowedMountpoints, "maxConnections", u.maxConnections, "activeConnections", active);
    }

    private Map<String, Object> resellerUser(User u) {
        User reseller = u.reseller == null ? null : userByName(u.reseller);
        boolean overrideOn = overrideActive(u);
        return map("id", u.id, "username", u.username, "fullName", u.fullName, "email", u.email, "role", u.role,
                "enabled", u.enabled, "isExpired", isExpired(u), "isQuotaExhausted", quotaExhausted(u),
                "expiresUtc", u.expiresUtc, "timeQuotaHours", u.timeQuotaHours, "usedSeconds", u.usedSeconds,
                "remainingSeconds", remainingSeconds(u), "daysLeft", daysLeft(u), "activeConnections", connectionsOf(u).size(),
                "taxId", u.taxId, "phone", u.phone, "resellerName", reseller == null ? null : reseller.fullName,
                "baseOverride", overrideOn ? u.baseOverride : null, "baseOverrideBy", overrideOn ? u.baseOverrideBy : null,
                "baseOverrideUntilUtc", overrideOn ? u.baseOverrideUntilUtc : null,
                "allowedMountpoints", u.allowedMountpoints, "maxConnections", u.maxConnections);
    }

    private Object summary() {
        List<St> online = data.stations.stream().filter(s -> s.online).collect(Collectors.toList());
        double avgHealth = online.stream().filter(s -> s.healthScore != null).mapToDouble(s -> s.healthScore).average().orElse(0);
        return map("casterId", data.casterId, "buildUtc", data.buildUtc, "version", data.version,
                "users", data.users.size(), "activeConnections", data.connections.size(),
                "totalConnections", data.connections.size() + data.history.size(),
                "uptimeSeconds", startedAt.until(now(), ChronoUnit.SECONDS),
                "stationsTotal", data.stations.size(), "stationsOnline", online.size(),
                "stationsWarning", online.stream().filter(this::warning).count(),
                "virtualStations", data.stations.stream().filter(s -> s.virtual).count(),
                "avgHealthScore", round(avgHealth, 1),
                "openIncidents", data.stations.stream().filter(s -> s.enabled && !s.online).count(),
                "networkRtkEnabled", data.networkRtkEnabled, "networkRtkTotal", data.connections.size(),
                "networkRtkFixed", data.connections.stream().filter(c -> Objects.equals(c.roverFixQuality, 4)).count(),
                "casterRunning", true, "datumFindings", data.datumFindings);
    }

    private Object resellerSummary(User reseller) {
        List<User> cs = data.users.stream().filter(u -> isCustomerOf(u, reseller)).collect(Collectors.toList());
        Instant soon = now().plus(7, ChronoUnit.DAYS);
        return map("resellerName", reseller.fullName != null ? reseller.fullName : reseller.username,
                "onlineNow", cs.stream().filter(u -> !connectionsOf(u).isEmpty()).count(),
                "totalUsers", cs.size(),
                "activeUsers", cs.stream().filter(u -> u.enabled && !isExpired(u)).count(),
                "disabledUsers", cs.stream().filter(u -> !u.enabled).count(),
                "expiredUsers", cs.stream().filter(this::isExpired).count(),
                "expiringSoon", cs.stream().filter(u -> !isExpired(u) && u.expiresUtc != null
                        && Instant.parse(u.expiresUtc).isBefore(soon)).count());
    }

    private Map<String, Object> station(St s) {
        Map<String, Object> status = map("online", s.online, "health", s.health, "healthScore", s.healthScore,
                "signalAlarms", s.signalAlarms == null ? List.of() : s.signalAlarms, "uptime24h", s.uptime24h,
                "satellitesTotal", satellitesTotal(s),
                "connectedSeconds", s.online && s.connectedSinceUtc != null ? secondsSince(s.connectedSinceUtc) : null,
                "lastDataUtc", s.lastDataUtc,
                "subscribers", data.connections.stream().filter(c -> s.name.equals(c.mountpoint)).count());
        return map("id", s.id, "name", s.name, "description", s.description, "navSystem", s.navSystem, "format", s.format,
                "country", s.country, "latitude", s.latitude, "longitude", s.longitude, "height", s.height,
                "enabled", s.enabled, "status", status);
    }

    private Object meStations(User u) {
        List<Object> items = new ArrayList<>();
        for (St s : usableStations(u))
            items.add(map("name", s.name, "latitude", s.latitude, "longitude", s.longitude, "online", s.online,
                    "satellitesTotal", satellitesTotal(s), "satellites", s.online ? s.satellites : null));
        return map("stations", items);
    }

    private Object resellerStations() {
        List<Object> items = new ArrayList<>();
        for (St s : data.stations) if (s.enabled)
            items.add(map("name", s.name, "description", s.description, "latitude", s.latitude, "longitude", s.longitude,
                    "online", s.online, "connectedSeconds", s.online && s.connectedSinceUtc != null ? secondsSince(s.connectedSinceUtc) : null,
                    "uptime24h", s.uptime24h, "format", s.format, "satellitesTotal", satellitesTotal(s)));
        return map("stations", items);
    }

    private Object connections(java.util.function.Predicate<Conn> which) {
        List<Object> out = new ArrayList<>();
        for (Conn c : data.connections) if (which.test(c))
            out.add(map("id", c.id, "username", c.username, "mountpoint", c.mountpoint, "remoteAddress", c.remoteAddress,
                    "durationSeconds", secondsSince(c.startedUtc), "ggaAgeSeconds", secondsSince(c.lastGgaUtc),
                    "baselineKm", baselineKm(c), "roverSatellites", c.roverSatellites, "roverFixQuality", c.roverFixQuality));
        return out;
    }

    private Object history(User u) {
        List<Object> out = new ArrayList<>();
        for (Hist h : sortedDesc(data.history, h -> h.startUtc)) {
            if (!h.username.equals(u.username)) continue;
            JsonObject o = GSON.toJsonTree(h).getAsJsonObject();
            o.remove("username");
            if (h.endUtc == null && h.durationSeconds != null)
                o.addProperty("endUtc", iso(Instant.parse(h.startUtc).plusSeconds(h.durationSeconds)));
            if (h.fixPercent == null && h.fixedSeconds != null && h.durationSeconds != null && h.durationSeconds > 0)
                o.addProperty("fixPercent", Math.round(100.0 * h.fixedSeconds / h.durationSeconds));
            out.add(o);
        }
        return out;
    }

    private Object events(Req r) {
        String q = query(r.ex, "count");
        int count;
        try { count = q == null ? 50 : Integer.parseInt(q); } catch (NumberFormatException e) { throw new HttpError(400, "count must be a number"); }
        List<Ev> all = sortedDesc(data.events, e -> e.timestampUtc);
        return all.subList(0, Math.max(0, Math.min(count, all.size())));
    }

    private Map<String, Object> plan(PlanD p) {
        double vat = p.vatPercent == null ? 0 : p.vatPercent;
        return map("id", p.id, "name", p.name, "description", p.description, "priceEur", p.priceEur, "vatPercent", p.vatPercent,
                "total", p.priceEur == null ? null : round(p.priceEur * (1 + vat / 100), 2),
                "currency", p.currency == null ? "EUR" : p.currency, "quotaHours", p.quotaHours,
                "durationDays", p.durationDays, "maxConnections", p.maxConnections, "rinexHours", p.rinexHours);
    }

    private Map<String, Object> connectInfo(Req r) {
        User u = r.user;
        String host = r.ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) host = "127.0.0.1";
        else if (host.startsWith("[")) host = host.substring(0, host.indexOf(']') + 1);
        else if (host.contains(":")) host = host.substring(0, host.indexOf(':'));
        List<St> usable = usableStations(u);
        String mount = u.allowedMountpoints != null && !u.allowedMountpoints.isEmpty() ? u.allowedMountpoints.get(0)
                : usable.stream().filter(s -> s.online).map(s -> s.name).findFirst().orElse(null);
        String others = usable.stream().map(s -> s.name).filter(n -> !n.equals(mount)).collect(Collectors.joining(", "));
        return map("host", host, "port", data.ntripPort, "mountpoint", mount,
                "mountpointNote", others.isEmpty() ? null : "Also available: " + others, "username", u.username,
                "ntripUrl", "ntrip://" + u.username + "@" + host + ":" + data.ntripPort + "/" + (mount == null ? "" : mount));
    }

    private static Raw qr(String text) throws WriterException, IOException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 320, Map.of(EncodeHintType.MARGIN, 2));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    private Object diagnose(User u) {
        List<Object> checks = new ArrayList<>();
        checks.add(u.enabled ? check("ok", "Account is enabled") : check("err", "Account is disabled"));
        if (u.expiresUtc == null) checks.add(check("ok", "Subscription has no expiry"));
        else if (isExpired(u)) checks.add(check("err", "Subscription expired on " + u.expiresUtc));
        else {
            double d = daysLeft(u);
            checks.add(check(d < 7 ? "warn" : "ok", String.format(java.util.Locale.US, "Subscription valid for %.1f more days", d)));
        }
        if (u.timeQuotaHours != null && u.timeQuotaHours > 0)
            checks.add(quotaExhausted(u) ? check("err", "Time quota exhausted")
                    : check("ok", String.format(java.util.Locale.US, "%.1f h of quota left", remainingSeconds(u) / 3600.0)));
        List<Conn> conns = connectionsOf(u);
        if (conns.isEmpty()) checks.add(check("warn", "No active connection"));
        else {
            Conn c = conns.get(0);
            Integer q = c.roverFixQuality;
            checks.add(check("ok", "Connected to " + c.mountpoint));
            if (q == null) checks.add(check("warn", "No position (GGA) received from the rover"));
            else if (q == 4) checks.add(check("ok", "RTK FIX"));
            else if (q == 5) checks.add(check("warn", "RTK FLOAT, no fixed solution yet"));
            else checks.add(check("warn", "No RTK solution (fix quality " + q + ")"));
        }
        return map("checks", checks);
    }

    private Object overrideOptions(User u) {
        Position p = u.lastPosition;
        List<Map<String, Object>> opts = new ArrayList<>();
        for (St s : data.stations) if (s.enabled && !s.virtual)
            opts.add(map("name", s.name, "km", p == null || p.latitude == null || s.latitude == null ? null
                    : round(haversineKm(p.latitude, p.longitude, s.latitude, s.longitude), 1), "online", s.online));
        opts.sort(Comparator.comparing(o -> o.get("km") == null ? Double.MAX_VALUE : (Double) o.get("km")));
        boolean on = overrideActive(u);
        return map("current", on ? u.baseOverride : null, "baseOverrideUntilUtc", on ? u.baseOverrideUntilUtc : null,
                "baseOverrideBy", on ? u.baseOverrideBy : null, "username", u.username, "lastPosition", p, "stations", opts);
    }

    // ---- writes ----

    private Object renew(User u, JsonObject b) {
        Double days = num(b, "extendDays"), hours = num(b, "addHours");
        if ((days != null && days < 0) || (hours != null && hours < 0)) throw new HttpError(400, "Values must not be negative");
        if (days != null && days > 0 && u.expiresUtc != null)
            u.expiresUtc = iso(later(Instant.parse(u.expiresUtc), now()).plusSeconds(Math.round(days * 86400)));
        if (hours != null && hours > 0) u.timeQuotaHours = (u.timeQuotaHours == null ? 0 : u.timeQuotaHours) + hours;
        if (bool(b, "resetUsage") == Boolean.TRUE) u.usedSeconds = 0;
        Boolean enable = bool(b, "enable");
        if (enable != null) u.enabled = enable;
        return map("expiresUtc", u.expiresUtc, "timeQuotaHours", u.timeQuotaHours);
    }

    private Object gift(Req r) {
        User giver = r.user;
        String id = str(r.body, "userId");
        User target = id == null ? null : userByKey(id);
        if (target == null || (giver.role.equals("Reseller") && !isCustomerOf(target, giver))) throw new HttpError(404, "No such customer");
        Double days = num(r.body, "days");
        if (days == null || days != Math.floor(days) || days < 1 || days > 5) throw new HttpError(400, "days must be a whole number from 1 to 5");
        if (giver.giftsMax != null && giver.giftsUsed >= giver.giftsMax) throw new HttpError(400, "Gift allowance exhausted");
        Instant base = target.expiresUtc == null ? now() : later(Instant.parse(target.expiresUtc), now());
        target.expiresUtc = iso(base.plus(days.longValue(), ChronoUnit.DAYS));
        giver.giftsUsed++;
        data.gifts.add(map("from", giver.username, "to", target.username, "days", days, "note", str(r.body, "note"), "createdUtc", iso(now())));
        return map("ok", true, "username", target.username, "expiresUtc", target.expiresUtc, "days", days,
                "giftsUsed", giver.giftsUsed, "giftsMax", giver.giftsMax,
                "remaining", giver.giftsMax == null ? null : giver.giftsMax - giver.giftsUsed);
    }

    private Object setOverride(Req r, User u) {
        if (!r.body.has("station") || r.body.get("station").isJsonNull()) throw new HttpError(400, "station is required");
        String name = str(r.body, "station").trim();
        Double hours = num(r.body, "hours");
        if (name.isEmpty()) {
            u.baseOverride = u.baseOverrideBy = u.baseOverrideUntilUtc = null;
            return map("cleared", true, "reconnected", dropConnections(u, "Base override cleared"));
        }
        St st = stationByName(name);
        if (st == null || !st.enabled) throw new HttpError(400, "Unknown station: " + name);
        if (hours != null && hours <= 0) throw new HttpError(400, "hours must be positive");
        if (hours == null && r.user.role.equals("Reseller")) throw new HttpError(400, "A reseller must give hours");
        u.baseOverride = st.name;
        u.baseOverrideBy = r.user.username;
        u.baseOverrideUntilUtc = hours == null ? null : iso(now().plusSeconds(Math.round(hours * 3600)));
        return map("cleared", false, "station", st.name, "untilUtc", u.baseOverrideUntilUtc, "online", st.online,
                "reconnected", dropConnections(u, "Base override set to " + st.name));
    }

    private Object disconnect(Req r) {
        Conn c = data.connections.stream().filter(x -> x.id.equals(r.var(0))).findFirst()
                .orElseThrow(() -> new HttpError(404, "No such connection: " + r.var(0)));
        endConnection(c, "Disconnected by " + r.user.username);
        return map("message", "Connection " + c.id + " of " + c.username + " disconnected");
    }

    private Object postSupport(Req r) {
        String text = str(r.body, "message");
        if (text == null || text.isBlank()) throw new HttpError(400, "Message must not be empty");
        Msg m = new Msg();
        m.id = nextId("m");
        m.username = r.user.username;
        m.createdUtc = iso(now());
        m.message = text.trim();
        m.closed = false;
        data.support.add(m);
        return map("message", "Message received (" + m.id + ")");
    }

    /** Records an unpaid order with bank-transfer details. Nothing here pays or confirms it. */
    private Object order(Req r) {
        String planId = str(r.body, "planId");
        PlanD p = data.plans.stream().filter(x -> x.id.equals(planId)).findFirst()
                .orElseThrow(() -> new HttpError(400, "Unknown plan: " + planId));
        Order o = new Order();
        o.orderId = nextId("ord-");
        o.invoiceNumber = String.format("INV-%d-%04d", now().atZone(ZoneOffset.UTC).getYear(), ++data.invoiceSeq);
        o.username = r.user.username;
        o.planId = p.id;
        o.createdUtc = iso(now());
        o.total = (Double) plan(p).get("total");
        o.currency = p.currency == null ? "EUR" : p.currency;
        o.paymentMode = "bank";
        Bank b = data.bank;
        o.bankDetails = "Bank: " + b.bankName + "\nBeneficiary: " + b.beneficiary + "\nIBAN: " + b.iban
                + "\nBIC: " + b.bic + "\nReference: " + o.invoiceNumber;
        o.paid = false;
        data.orders.add(o);
        return map("orderId", o.orderId, "paymentMode", o.paymentMode, "invoiceNumber", o.invoiceNumber, "total", o.total,
                "currency", o.currency, "provider", "bank", "bankDetails", o.bankDetails);
    }

    private int dropConnections(User u, String reason) {
        List<Conn> cs = connectionsOf(u);
        cs.forEach(c -> endConnection(c, reason));
        return cs.size();
    }

    /** Removes a connection and leaves a history row and an event behind. */
    private void endConnection(Conn c, String reason) {
        data.connections.remove(c);
        Hist h = new Hist();
        h.username = c.username;
        h.startUtc = c.startedUtc;
        h.endUtc = iso(now());
        h.durationSeconds = secondsSince(c.startedUtc);
        h.mountpoint = c.mountpoint;
        h.remoteAddress = c.remoteAddress;
        h.bytes = c.bytesSent;
        h.reason = reason;
        data.history.add(h);
        Ev e = new Ev();
        e.timestampUtc = iso(now());
        e.kind = "disconnected";
        e.message = reason;
        e.username = c.username;
        e.mountpoint = c.mountpoint;
        e.remoteAddress = c.remoteAddress;
        data.events.add(e);
    }

    // ---- lookups and rules ----

    private User userByName(String name) {
        return data.users.stream().filter(u -> u.username.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** A path or body key may be a user id or a username. */
    private User userByKey(String key) {
        return data.users.stream().filter(u -> u.id.equals(key)).findFirst().orElseGet(() -> userByName(key));
    }

    private User anyUser(Req r) {
        User u = userByKey(r.var(0));
        if (u == null) throw new HttpError(404, "No such user: " + r.var(0));
        return u;
    }

    private User customer(Req r) {
        User u = userByKey(r.var(0));
        if (!isCustomerOf(u, r.user)) throw new HttpError(404, "No such customer: " + r.var(0));
        return u;
    }

    private static boolean isCustomerOf(User u, User reseller) {
        return u != null && u.reseller != null && u.reseller.equalsIgnoreCase(reseller.username);
    }

    private St stationByName(String name) {
        return data.stations.stream().filter(s -> s.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private List<Conn> connectionsOf(User u) {
        return data.connections.stream().filter(c -> c.username.equalsIgnoreCase(u.username)).collect(Collectors.toList());
    }

    /** Users with an empty mountpoint list may use every enabled station. */
    private List<St> usableStations(User u) {
        boolean all = u.allowedMountpoints == null || u.allowedMountpoints.isEmpty();
        return data.stations.stream().filter(s -> s.enabled && (all || u.allowedMountpoints.contains(s.name))).collect(Collectors.toList());
    }

    private boolean isExpired(User u) { return u.expiresUtc != null && !Instant.parse(u.expiresUtc).isAfter(now()); }

    private Double daysLeft(User u) {
        if (u.expiresUtc == null) return null;
        return round(Math.max(0, now().until(Instant.parse(u.expiresUtc), ChronoUnit.SECONDS) / 86400.0), 2);
    }

    private static Long remainingSeconds(User u) {
        if (u.timeQuotaHours == null || u.timeQuotaHours <= 0) return null;
        return Math.max(0, Math.round(u.timeQuotaHours * 3600) - u.usedSeconds);
    }

    private static boolean quotaExhausted(User u) { Long left = remainingSeconds(u); return left != null && left == 0; }

    private boolean overrideActive(User u) {
        return u.baseOverride != null && !u.baseOverride.isEmpty()
                && (u.baseOverrideUntilUtc == null || Instant.parse(u.baseOverrideUntilUtc).isAfter(now()));
    }

    /** The station actually feeding a connection: its own source, an active override, or the mountpoint. */
    private String physicalSource(Conn c) {
        if (c.physicalSource != null) return c.physicalSource;
        User u = userByName(c.username);
        return u != null && overrideActive(u) ? u.baseOverride : c.mountpoint;
    }

    private Double baselineKm(Conn c) {
        St s = stationByName(physicalSource(c));
        if (s == null || c.roverLatitude == null || s.latitude == null) return null;
        return round(haversineKm(c.roverLatitude, c.roverLongitude, s.latitude, s.longitude), 2);
    }

    private boolean warning(St s) {
        return s.online && ((s.signalAlarms != null && !s.signalAlarms.isEmpty()) || (s.health != null && !s.health.equalsIgnoreCase("OK")));
    }

    private static int satellitesTotal(St s) {
        return s.online && s.satellites != null ? s.satellites.values().stream().mapToInt(Integer::intValue).sum() : 0;
    }

    // ---- small helpers ----

    private static Instant now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS); }
    private static String iso(Instant t) { return t.truncatedTo(ChronoUnit.SECONDS).toString(); }
    private static Instant later(Instant a, Instant b) { return a.isAfter(b) ? a : b; }
    private static Long secondsSince(String utc) { return utc == null ? null : Math.max(0, Instant.parse(utc).until(now(), ChronoUnit.SECONDS)); }
    private static double round(double v, int places) { double f = Math.pow(10, places); return Math.round(v * f) / f; }
    private static Map<String, Object> check(String level, String text) { return map("level", level, "text", text); }
    private String nextId(String prefix) { return prefix + (++idSeq); }

    private String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Newest first by the given timestamp; a copy, the data keeps its order. */
    private static <T> List<T> sortedDesc(List<T> list, java.util.function.Function<T, String> time) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy); // among equal times, the later-added comes first
        copy.sort(Comparator.comparing(time, Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
        return copy;
    }

    /** An ordered JSON object from key/value pairs; null values are left out by Gson. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return pair.substring(eq + 1);
        }
        return null;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new HttpError(400, key + " must be a string");
        return e.getAsString();
    }

    private static Double num(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        try { return e.getAsDouble(); } catch (RuntimeException ex) { throw new HttpError(400, key + " must be a number"); }
    }

    private static Boolean bool(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new HttpError(400, key + " must be true or false");
        return e.getAsBoolean();
    }
}
