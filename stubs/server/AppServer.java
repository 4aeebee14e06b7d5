// Stands in for the app's server (api.php, custom_app.php, cpalead.php, offertoro.php, check.php, admantum.php and
// the images and pages its data names) on 127.0.0.1:18080. The catalogue comes from the classpath
// /server/catalogue.json; users, points, check-ins, videos, devices, referrals, offer credits, redeems and ratings
// are kept in memory. reset() clears them for tests. updateac (the app's VPN report) suspends the account.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static JsonObject cat;
    private static byte[] png;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> devices = new HashMap<>();
    private static int seq;

    static class User {
        String email, firebaseId = "", name = "", image = "", referrer, checkinDay, videoDay;
        int points, videosLeft, redeems;
        boolean blocked;
        Set<String> offers = new HashSet<>();
        List<JsonObject> history = new ArrayList<>(), referrals = new ArrayList<>();
        List<String> ratings = new ArrayList<>();
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            cat = JsonParser.parseReader(new InputStreamReader(AppServer.class.getResourceAsStream("/server/catalogue.json"), UTF_8)).getAsJsonObject();
            png = AppServer.class.getResourceAsStream("/server/img/placeholder.png").readAllBytes();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            s.createContext("/", AppServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            // Already serving (started from another classloader).
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops serving (the server down); start() serves again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized void reset() {
        users.clear();
        devices.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out;
        int code;
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            Object body;
            synchronized (AppServer.class) {
                if (path.startsWith("/img/")) {
                    body = png;
                    type = "image/png";
                } else if (path.startsWith("/page/") || path.equals("/admantum.php")) {
                    body = path.equals("/admantum.php") ? admantum(p.getOrDefault("user_id", "")) : page(path.substring(6));
                    type = "text/html; charset=utf-8";
                } else if (path.equals("/check.php")) {
                    body = promotion(p);
                } else {
                    body = path.equals("/api.php") ? api(data(p)) : offers(path, p);
                }
            }
            code = body == null ? 404 : 200;
            out = body == null ? new byte[0] : body instanceof byte[] ? (byte[]) body
                    : (body instanceof String ? (String) body : GSON.toJson((JsonElement) body)).getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    private static JsonObject data(Map<String, String> p) {
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(p.get("data")), UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    // {"ANDROID_REWARDS_APP":[e]}, or {"ANDROID_REWARDS_APP":e} when e is already an array or home_videos' object.
    private static JsonObject wrap(JsonElement e, boolean inArray) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(e);
        o.add("ANDROID_REWARDS_APP", inArray ? a : e);
        return o;
    }

    private static JsonObject wrap(JsonElement e) {
        return wrap(e, true);
    }

    private static JsonObject list(String key, Iterable<? extends JsonElement> rows, String... kv) {
        JsonObject o = obj(kv);
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        o.add(key, a);
        return wrap(o);
    }

    private static JsonObject res(String success, String msg) {
        return wrap(obj("success", success, "msg", msg));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    // The 8-key record every list of the app reads.
    private static JsonObject row(String id, String title, String thumb, String sub, String type, String points, String date, String time) {
        return obj("video_id", id, "video_title", title, "video_thumbnail", thumb, "user_id", sub, "activity_type", type,
                "points", points, "date", date, "time", time);
    }

    private static JsonObject entry(String title, String sub, String type, int points) {
        return row(String.valueOf(++seq), title, str(cat, "coin_image"), sub, type, String.valueOf(points), today(), now());
    }

    private static void credit(User u, int points, String title, String type) {
        u.points += points;
        u.history.add(0, entry(title, u.email, type, points));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int setting(String key) {
        return num(str(cat.getAsJsonObject("settings"), key));
    }

    private static String referCode(User u) {
        return u.firebaseId.substring(Math.max(0, u.firebaseId.length() - 6));
    }

    private static User user(JsonObject r) {
        String email = str(r, "email"), fid = str(r, "firebase_id");
        email = email.isEmpty() ? str(r, "user_id") : email;
        email = email.isEmpty() ? str(r, "id") : email;
        User u = users.get(email);
        for (User x : users.values()) {
            u = u == null && !fid.isEmpty() && fid.equals(x.firebaseId) ? x : u;
        }
        if (u == null) {
            u = new User();
            u.email = email;
            users.put(email, u);
        }
        u.firebaseId = fid.isEmpty() ? u.firebaseId : fid;
        return u;
    }

    private static int videos(User u) {
        if (!today().equals(u.videoDay)) {
            u.videoDay = today();
            u.videosLeft = cat.get("videos_per_day").getAsInt();
        }
        return u.videosLeft;
    }

    private static JsonObject api(JsonObject r) {
        String m = str(r, "method_name");
        if (m.equals("app_settings")) {
            return wrap(cat.get("settings"));
        } else if (m.equals("home_videos")) {
            JsonObject o = new JsonObject();
            o.add("featured_video", cat.get("slides"));
            return wrap(o, false);
        } else if (m.equals("check_device")) {
            String email = devices.get(str(r, "device"));
            return wrap(obj("success", email == null ? "0" : "1", "email", email == null ? "" : email));
        }
        User u = user(r);
        List<JsonObject> rows = new ArrayList<>();
        switch (m) {
            case "user_register":
                u.name = str(r, "name");
                u.image = str(r, "user_image");
                return u.blocked ? res("0", "Your account is suspended") : res("1", "Registered");
            case "user_register_phone":
                return registerPhone(u, str(r, "device"), str(r, "code"));
            case "get_point":
                return wrap(obj("success", String.valueOf(u.points), "status", u.blocked ? "0" : "1", "video", String.valueOf(videos(u)),
                        "rate", String.valueOf(u.ratings.size()), "redeems", String.valueOf(u.redeems), "refer", String.valueOf(u.referrals.size())));
            case "checkin":
                if (today().equals(u.checkinDay)) {
                    return res("0", "You have already checked in today");
                }
                u.checkinDay = today();
                credit(u, setting("daily"), "Daily Check-in", "checkin");
                return res("1", "Check-in reward added");
            case "user_rwd":
                int points = num(str(r, "user_points"));
                if (points < 0 || videos(u) <= 0) {
                    return res("0", "No more videos today");
                }
                u.videosLeft--;
                credit(u, points, str(r, "type"), str(r, "ads"));
                return res("1", "Reward added");
            case "updateac":
                u.blocked = true;
                return wrap(obj("success", "1", "status", "0"));
            case "menu":
            case "game":
                for (JsonElement e : cat.getAsJsonArray(m.equals("menu") ? "menu" : "games")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject row = m.equals("menu")
                            ? row(str(g, "id"), str(g, "title"), str(g, "image"), "", str(g, "keyword"), "0", "", "")
                            : row(str(g, "id"), str(g, "title"), str(g, "image"), str(g, "subtitle"), str(g, "url"),
                            str(g, "points"), str(g, "duration"), str(g, "screen"));
                    if (m.equals("game")) {
                        row.addProperty("tr", str(g, "tr"));
                    }
                    rows.add(row);
                }
                return list("articals_rec", rows);
            case "pay_list0":
            case "pay_list":
            case "pay_list1":
            case "pubg":
            case "free":
            case "free_lite":
            case "lords":
                for (JsonElement e : cat.getAsJsonObject("cards").getAsJsonArray(m)) {
                    JsonObject c = e.getAsJsonObject();
                    rows.add(row(str(c, "id"), str(c, "title"), str(c, "image"), str(c, "subtitle"), str(c, "method"),
                            str(c, "points"), str(c, "hint"), ""));
                }
                return list("articals_rec", rows, "total_point", String.valueOf(u.points));
            case "user_rewads_point":
                return list("user_rewads_point", u.history);
            case "user_refer_list":
                return list("user_rewads_point", u.referrals);
            case "user_offeradd":
                int amount = num(str(r, "points"));
                if (amount < 0 || !u.offers.add(str(r, "offer_id"))) {
                    return res("0", "This offer was already credited");
                }
                credit(u, amount, str(r, "Activity"), "offer");
                return res("1", "Offer credited");
            case "rate":
                u.ratings.add(str(r, "type"));
                return wrap(obj("success", "1"));
            case "user_redeem":
                int cost = num(str(r, "points"));
                if (cost <= 0 || cost > u.points) {
                    return res("0", "You don't have enough coins");
                }
                u.points -= cost;
                u.redeems++;
                u.history.add(0, entry(str(r, "title"), str(r, "detail"), str(r, "method"), cost));
                return res("1", "Your redeem request has been received");
            default:
                return null;
        }
    }

    private static JsonObject registerPhone(User u, String device, String code) {
        String bound = devices.get(device);
        if (bound != null && !bound.equals(u.email)) {
            return res("0", "This device is already registered with another account");
        }
        User owner = null;
        if (!code.isEmpty() && u.referrer == null) {
            for (User x : users.values()) {
                owner = x != u && code.equals(referCode(x)) ? x : owner;
            }
            if (owner == null) {
                return res("0", "Invalid refer code");
            }
            u.referrer = owner.email;
            int reward = setting("app_refer_reward");
            owner.referrals.add(0, row(String.valueOf(++seq), u.name.isEmpty() ? u.email : u.name, u.image, u.email, "refer",
                    String.valueOf(reward), today(), now()));
            credit(owner, reward, "Refer Bonus", "refer");
        }
        devices.put(device, u.email);
        return res("1", "Registered");
    }

    // custom_app.php, offertoro.php and cpalead.php: the catalogue's offers this user has not been credited for.
    private static JsonObject offers(String path, Map<String, String> p) {
        String key = path.equals("/custom_app.php") ? "custom_offers" : path.equals("/offertoro.php") ? "offertoro_offers"
                : path.equals("/cpalead.php") ? "cpa_offers" : null;
        if (key == null) {
            return null;
        }
        User u = user(data(p));
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray(key)) {
            if (!u.offers.contains(str(e.getAsJsonObject(), key.equals("cpa_offers") ? "campid" : "offer_id"))) {
                a.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("offers", a);
        if (key.equals("cpa_offers")) {
            return o;
        }
        JsonObject w = new JsonObject();
        w.add("response", o);
        return w;
    }

    private static JsonObject promotion(Map<String, String> p) {
        JsonObject pr = cat.getAsJsonObject("promotion");
        boolean ok = str(pr, "username").equals(p.get("username")) && str(pr, "password").equals(p.get("password"));
        return obj("url", ok ? str(pr, "url") : "", "img", ok ? str(pr, "img") : "", "name", ok ? str(pr, "name") : "",
                "text", ok ? str(pr, "text") : "", "status", ok ? str(pr, "status") : "false");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String page(String name) {
        JsonArray pg = cat.getAsJsonObject("pages").getAsJsonArray(name);
        return pg == null ? null : html(pg.get(0).getAsString(), "<p>" + esc(pg.get(1).getAsString()) + "</p>");
    }

    // The offerwall page for one user: every offer with a link carrying the user's id.
    private static String admantum(String userId) {
        StringBuilder b = new StringBuilder("<p>Offers for " + esc(userId) + "</p><ul>");
        for (String key : new String[]{"custom_offers", "offertoro_offers", "cpa_offers"}) {
            for (JsonElement e : cat.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                boolean cpa = key.equals("cpa_offers");
                String link = str(o, cpa ? "link" : "offer_url_easy").replace("[USER_ID]", URLEncoder.encode(userId, UTF_8));
                int coins = (int) (Double.parseDouble(str(o, "amount")) * 1200);
                b.append("<li><a href=\"").append(esc(link)).append("\">").append(esc(str(o, cpa ? "title" : "offer_name")))
                        .append("</a> ").append(coins).append(" coins</li>");
            }
        }
        return html("Offerwall", b.append("</ul>").toString());
    }
}
