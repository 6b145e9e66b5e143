package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the restaurant's web service that the app calls (Retrofit's ApiInterface, the URLs
 * of httpConnect.Cons, AppConfig.URL_LOGIN); the real service can't be had. Paths and fields
 * follow the requests the app makes, and answers the fields its models and screens read. Answers
 * are computed from data.json and from what earlier requests changed, which is kept in memory
 * only; the data file is never written.
 */
public class StubServer implements HttpHandler {

    static final String DATA_FILE = "stubs/server/data.json";
    static final int DEFAULT_PORT = 8765;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** What a date-time column reads: the form's "yyyy-MM-dd HH:mm", or with seconds. */
    private static final DateTimeFormatter DATE_TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");

    private static final String BAD_MOBILE = "Please enter a valid mobile number";
    private static final String[] OFFER_FIELDS = {"offer_id", "offer_name", "title", "subtitle", "menu_image",
            "actual_price", "percentage", "expiry_date", "address", "city", "state", "country", "zipcode",
            "latitude", "longitude"};
    private static final String[] COUPON_FIELDS = {"offer_id", "offer_name", "menu_description", "latitude",
            "longitude", "actual_price", "address", "city", "state", "country", "zipcode", "menu_image",
            "expiry_date", "percentage"};

    private final JsonObject data;
    private final byte[] png;

    // What requests changed: mobile -> user id, mobile -> wallet points, mobile -> reward id ->
    // coupon code, mobile -> offer id -> "0" in wallet / "1" redeemed, mobile|program -> punches,
    // "user:"/"device:" id -> beacon notifications on, device id -> push token, all orders.
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final Map<String, Map<String, String>> rewardCodes = new HashMap<>();
    private final Map<String, Map<String, String>> coupons = new HashMap<>();
    private final Map<String, Integer> punches = new HashMap<>();
    private final Map<String, Boolean> beaconSettings = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();

    StubServer(JsonObject data) throws IOException {
        this.data = data;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("users").entrySet()) {
            users.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("wallet").entrySet()) {
            points.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonElement o : data.getAsJsonArray("orders")) {
            orders.add(o.getAsJsonObject().deepCopy());
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[32 * 32];
        Arrays.fill(pixels, 0xD9822B);
        image.setRGB(0, 0, 32, 32, pixels, 0, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
    }

    /**
     * Port: args[0], else the port of system property rennolor.server, else 8765.
     */
    public static void main(String[] args) throws Exception {
        String setting = System.getProperty("rennolor.server");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : setting != null ? URI.create(setting).getPort() : -1;
        port = port > 0 ? port : DEFAULT_PORT;
        if (answers(port)) {
            System.out.println("Something already answers on http://127.0.0.1:" + port + "/");
            return;
        }
        start(port);
        System.out.println("Restaurant web service stand-in listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /**
     * Starts the server on 127.0.0.1 in this JVM, on daemon threads, and returns. Returns at once
     * when something already answers on the port (a server started by another class loader).
     */
    public static synchronized void start(int port) {
        if (answers(port)) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            StubServer stub = new StubServer(new JsonParser().parse(text).getAsJsonObject());
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (answers(port)) {
                    return;
                }
                throw e;
            }
            server.createContext("/", stub);
            // With no executor set, requests are handled on the server's dispatcher thread, which
            // takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/upload/") || path.startsWith("/admin/"))) {
                send(ex, 200, "image/png", png);
                return;
            }
            Map<String, String> p = params(ex);
            String body;
            synchronized (this) {
                Object answer = route(path, p);
                body = answer == null ? null : answer.toString();
            }
            if (body == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                String type = path.equals("/webservice/check_in.php") ? "text/plain" : "application/json";
                send(ex, 200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", fail("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /**
     * The query string and the body together: a body starting with "{" is a JSON object (its
     * primitive members as text), any other body is form-encoded.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            decodeForm(body, p);
        }
        return p;
    }

    private static void decodeForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /**
     * The answer of a path: a JsonElement, a String (plain text), or null for an unknown path.
     */
    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/api/get-category.php": return badKey(p) ? fail("Invalid access key") : categories();
            case "/api/get-menu.php": return badKey(p) ? fail("Invalid access key") : menus(p.get("category_id"));
            case "/api/get-tax-and-currency.php": return badKey(p) ? fail("Invalid access key") : taxAndCurrency();
            case "/api/add-reservation.php": return addReservation(p);
            case "/webservice/get_slider.php": return data.get("slider");
            case "/webservice/get_featured.php": return featured();
            case "/webservice/get_combo.php": return combos(false);
            case "/webservice/get_family_meal.php": return combos(true);
            case "/webservice/get_combo_category.php": return with(ok(null), "data", data.get("combo_categories"));
            case "/webservice/get_location.php": return locations(p);
            case "/webservice/signup.php": return signUp(p);
            case "/webservice/signup_new.php": return signUpNew(p);
            case "/android_login_api/login.php": return login(p);
            case "/webservice/get_loyalities.php": return with(ok(null), "loyalty", data.get("loyalties"));
            case "/webservice/loyality_beacon.php": return loyaltiesOfBeacon(p.get("beacon_id"));
            case "/webservice/check_in.php": return checkIn(p);
            case "/webservice/get_reward_offers.php": return rewardOffers(p.get("mobile_number"));
            case "/webservice/redeem_reward_point.php": return buyReward(p);
            case "/webservice/getRewardWallet.php":
                return isMobile(p.get("mobile_number")) ? wallet(p.get("mobile_number"), "Your reward wallet") : fail(BAD_MOBILE);
            case "/webservice/updateRewardWallet.php": return updateWallet(p);
            case "/webservice/apply_coupon.php": return applyCoupon(p);
            case "/webservice/redeem_coupons.php": return redeemCoupon(p);
            case "/webservice/get_payment_method.php":
            case "/webservice/get_payment.php": return data.get("payment_methods");
            case "/webservice/get_order_list_demo.php": return orderList(p);
            case "/webservice/get_item_availability.php": return availability(p);
            case "/webservice/get_offer.php": return offers(p.get("mobile_no"), OFFER_FIELDS);
            case "/webservice/get_coupons.php": return isMobile(p.get("mobile_no"))
                    ? with(ok(null), "data", offers(p.get("mobile_no"), COUPON_FIELDS)) : fail(BAD_MOBILE);
            case "/webservice/get_beacon_offer.php": return beaconOffer(p.get("minor_value"));
            case "/webservice/get_settings.php": return getSetting(p);
            case "/webservice/beacon_setting.php": return setSetting(p);
            case "/webservice/token.php": return token(p);
            case "/webservice/forgot_password.php": return forgotPassword(p.get("email"));
            case "/webservice/get_lat_lng_data.php":
                return with(new JsonObject(), "response", with(new JsonObject(), "result", data.get("stores")));
            default: return null;
        }
    }

    // ---- menu ----

    private boolean badKey(Map<String, String> p) {
        return !data.get("accesskey").getAsString().equals(p.get("accesskey"));
    }

    private JsonObject categories() {
        JsonArray out = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            out.add(with(new JsonObject(), "category",
                    pick(c.getAsJsonObject(), "category_id", "category_name", "category_image")));
        }
        return with(new JsonObject(), "data", out);
    }

    /** Every menu item as get-menu gives it: submenu_list as a string holding its JSON array. */
    private List<JsonObject> allMenus() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("menus")) {
                JsonObject menu = pick(m.getAsJsonObject(), "menu_id", "menu_name", "menu_status", "minimum_price");
                menu.addProperty("submenu_list", m.getAsJsonObject().get("submenu_list").toString());
                menu.addProperty("category_id", str(c.getAsJsonObject(), "category_id"));
                menu.add("menu_image", m.getAsJsonObject().get("menu_image"));
                menu.add("price", m.getAsJsonObject().get("price"));
                out.add(menu);
            }
        }
        return out;
    }

    private JsonObject menus(String categoryId) {
        if (find(data.getAsJsonArray("categories"), "category_id", categoryId) == null)
            return fail("Unknown category_id: " + categoryId);
        JsonArray out = new JsonArray();
        for (JsonObject menu : allMenus()) {
            if (str(menu, "category_id").equals(categoryId)) {
                out.add(with(new JsonObject(), "menu", menu));
            }
        }
        return with(new JsonObject(), "data", out);
    }

    private JsonArray featured() {
        JsonArray out = new JsonArray();
        for (JsonElement f : data.getAsJsonArray("featured")) {
            for (JsonObject menu : allMenus()) {
                if (str(menu, "menu_id").equals(str(f.getAsJsonObject(), "menu_id"))) {
                    for (String key : new String[]{"serve_for", "featured", "menu_description"}) {
                        menu.add(key, f.getAsJsonObject().get(key));
                    }
                    out.add(menu);
                }
            }
        }
        return out;
    }

    private JsonObject taxAndCurrency() {
        JsonArray out = new JsonArray();
        String[][] rows = {{"Tax", data.get("tax").getAsString()}, {"Currency", data.get("currency").getAsString()}};
        for (int i = 0; i < rows.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", i + 1);
            row.addProperty("Variable", rows[i][0]);
            row.addProperty("Value", rows[i][1]);
            out.add(with(new JsonObject(), "tax_n_currency", row));
        }
        return with(new JsonObject(), "data", out);
    }

    /** The combos of the family-meal category, or of all the other categories. */
    private JsonObject combos(boolean familyMeals) {
        JsonArray out = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("combo_categories")) {
            boolean family = str(c.getAsJsonObject(), "category_id").equals(data.get("family_meal_category").getAsString());
            if (family == familyMeals) {
                out.addAll(c.getAsJsonObject().getAsJsonArray("combos"));
            }
        }
        return with(ok(null), "data", out);
    }

    private List<JsonObject> allCombos() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("combo_categories")) {
            c.getAsJsonObject().getAsJsonArray("combos").forEach(combo -> out.add(combo.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject availability(Map<String, String> p) {
        boolean combo = "combo".equals(p.get("item_type"));
        if (!combo && !"menu".equals(p.get("item_type")))
            return fail("item_type must be combo or menu");
        for (JsonObject item : combo ? allCombos() : allMenus()) {
            if (str(item, combo ? "id" : "menu_id").equals(p.get("item_id"))) {
                String name = str(item, combo ? "name" : "menu_name");
                boolean inStock = combo ? str(item, "status").equals("1") : str(item, "menu_status").equals("Available");
                return inStock ? ok(name + " is available") : fail(name + " is out of stock");
            }
        }
        return fail("No such item: " + p.get("item_id"));
    }

    /** The locations, nearest first when lattitude and longitude are numbers. */
    private JsonArray locations(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray("locations").forEach(l -> list.add(l.getAsJsonObject()));
        try {
            double lat = Double.parseDouble(p.get("lattitude"));
            double lng = Double.parseDouble(p.get("longitude"));
            list.sort(Comparator.comparingDouble(l -> Math.pow(l.get("latitude").getAsDouble() - lat, 2)
                    + Math.pow((l.get("longitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)), 2)));
        } catch (NumberFormatException | NullPointerException e) {
            // no usable position: data order
        }
        JsonArray out = new JsonArray();
        for (JsonObject l : list) {
            out.add(pick(l, "address", "openingTime", "closingTime", "prep_time", "status", "location_id"));
        }
        return out;
    }

    // ---- users ----

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("\\+?[0-9]{7,15}");
    }

    /** The answer with data {mobile_numbers, id}; id is "" for a number not registered. */
    private JsonObject withUser(JsonObject answer, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile_numbers", nz(mobile));
        user.addProperty("id", nz(users.get(mobile)));
        return with(answer, "data", user);
    }

    private void register(String mobile) {
        if (!users.containsKey(mobile)) {
            users.put(mobile, String.valueOf(users.values().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1));
        }
    }

    private JsonObject signUp(Map<String, String> p) {
        String mobile = p.get("mobile_no");
        String loyalty = p.get("loyality_name");
        if (!isMobile(mobile))
            return withUser(fail(BAD_MOBILE), mobile);
        if (find(data.getAsJsonArray("loyalties"), "name", loyalty) == null)
            return withUser(fail("Please choose a loyalty program"), mobile);
        register(mobile);
        return withUser(ok(mobile + " is registered for " + loyalty), mobile);
    }

    private JsonObject signUpNew(Map<String, String> p) {
        String mobile = p.get("mobile_no");
        String type = p.get("type");
        if (!isMobile(mobile))
            return withUser(fail(BAD_MOBILE), mobile);
        if ("check".equals(type)) {
            return withUser(users.containsKey(mobile) ? fail("This number is already registered")
                    : ok("This number can be registered"), mobile);
        }
        if ("signup".equals(type)) {
            boolean known = users.containsKey(mobile);
            register(mobile);
            return withUser(ok(known ? "Welcome back" : "Registration successful"), mobile);
        }
        return withUser(fail("type must be check or signup"), mobile);
    }

    private JsonObject login(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (users.containsKey(mobile))
            return withUser(ok("Login successful"), mobile);
        return fail(isMobile(mobile) ? "This number is not registered" : BAD_MOBILE);
    }

    private JsonObject token(Map<String, String> p) {
        String device = nz(p.get("device_id"));
        if (device.isEmpty())
            return fail("device_id is missing");
        tokens.put(device, nz(p.get("token_id")));
        return ok("Token saved for device " + device);
    }

    private static JsonObject forgotPassword(String email) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return fail("Please enter a valid email address");
        return ok("A password reset link has been sent to " + email.trim());
    }

    // ---- loyalty, check-in, rewards and wallet ----

    private JsonObject loyaltiesOfBeacon(String beaconId) {
        JsonArray out = new JsonArray();
        for (JsonElement l : data.getAsJsonArray("loyalties")) {
            if (str(l.getAsJsonObject(), "beacon_id").equals(beaconId)) {
                out.add(l);
            }
        }
        return with(out.size() > 0 ? ok(null) : fail("No loyalty program for beacon " + beaconId), "loyalty", out);
    }

    /**
     * Adds numOfPunches for that mobile and program; the plain-text answer gives the count against
     * the goal, with the message and coupon of a checkpoint or of the goal when it is reached.
     */
    private String checkIn(Map<String, String> p) {
        JsonObject program = find(data.getAsJsonArray("loyalties"), "loyality_id", p.get("loyaltyProgramId"));
        if (program == null)
            return "Check-in refused: unknown loyalty program " + p.get("loyaltyProgramId");
        if (!str(program, "username").equals(p.get("username")) || !str(program, "api_id").equals(p.get("api_id")))
            return "Check-in refused: wrong username or api_id";
        String mobile = p.get("mobile");
        if (!isMobile(mobile))
            return "Check-in refused: " + BAD_MOBILE;
        int added = toInt(p.get("numOfPunches"));
        if (added < 1)
            return "Check-in refused: numOfPunches must be a positive number";
        int count = punches.merge(mobile + "|" + str(program, "loyality_id"), added, Integer::sum);
        int goal = Integer.parseInt(str(program, "goal"));
        StringBuilder text = new StringBuilder(str(program, "addPointsMessage")).append(" Checked in to ")
                .append(str(program, "name")).append(": ").append(count).append(" of ").append(goal).append(" punches.");
        for (int i = 1; i <= 4; i++) {
            String mark = str(program, "checkPoint" + i);
            if (!mark.isEmpty() && count - added < Integer.parseInt(mark) && count >= Integer.parseInt(mark)) {
                text.append(' ').append(str(program, "checkPoint" + i + "Message"))
                        .append(" Coupon: ").append(str(program, "checkPoint" + i + "Coupon"));
            }
        }
        if (count - added < goal && count >= goal) {
            text.append(' ').append(str(program, "reachGoalMessage")).append(" Coupon: ").append(str(program, "goalCoupon"));
        }
        return text.toString().trim();
    }

    private JsonObject rewardOffers(String mobile) {
        if (!isMobile(mobile))
            return fail(BAD_MOBILE);
        Map<String, String> codes = rewardCodes.getOrDefault(mobile, Collections.emptyMap());
        JsonArray out = new JsonArray();
        for (JsonElement r : data.getAsJsonArray("reward_offers")) {
            JsonObject reward = pick(r.getAsJsonObject(), "id", "offer_type", "offer_amount", "minimum_requirement");
            String code = codes.get(str(reward, "id"));
            reward.addProperty("isRedeem", code == null ? "0" : "1");
            reward.addProperty("coupon_code", nz(code));
            reward.add("offer_expiry", r.getAsJsonObject().get("offer_expiry"));
            reward.add("valid_to", r.getAsJsonObject().get("valid_to"));
            out.add(reward);
        }
        return with(ok("You have " + points.getOrDefault(mobile, 0) + " points"), "data", out);
    }

    /** Buying a reward spends its points and gives the mobile a coupon code for it. */
    private JsonObject buyReward(Map<String, String> p) {
        String mobile = p.get("mobile_number");
        JsonObject reward = find(data.getAsJsonArray("reward_offers"), "id", p.get("reward_id"));
        if (!isMobile(mobile))
            return fail(BAD_MOBILE);
        if (reward == null)
            return fail("No such reward: " + p.get("reward_id"));
        Map<String, String> codes = rewardCodes.computeIfAbsent(mobile, m -> new HashMap<>());
        String id = str(reward, "id");
        if (codes.containsKey(id))
            return fail("You already bought this reward");
        int cost = reward.get("points").getAsInt();
        int have = points.getOrDefault(mobile, 0);
        if (have < cost)
            return fail("This reward needs " + cost + " points; you have " + have);
        points.put(mobile, have - cost);
        String code = "RW" + id + "-" + mobile.substring(mobile.length() - 4);
        codes.put(id, code);
        return ok("Reward bought: your coupon code is " + code + ". " + (have - cost) + " points left");
    }

    /**
     * reward_point: the mobile's points; point_needed and minimum_requirement: the cost and the
     * minimum order amount of the cheapest reward it has not bought (left out when none is left).
     */
    private JsonObject wallet(String mobile, String msg) {
        JsonObject next = null;
        for (JsonElement r : data.getAsJsonArray("reward_offers")) {
            JsonObject reward = r.getAsJsonObject();
            if (!rewardCodes.getOrDefault(mobile, Collections.emptyMap()).containsKey(str(reward, "id"))
                    && (next == null || reward.get("points").getAsInt() < next.get("points").getAsInt())) {
                next = reward;
            }
        }
        JsonObject answer = ok(msg);
        answer.addProperty("reward_point", String.valueOf(points.getOrDefault(mobile, 0)));
        if (next != null) {
            answer.addProperty("point_needed", str(next, "points"));
            answer.addProperty("minimum_requirement", str(next, "minimum_requirement"));
        }
        return answer;
    }

    private JsonObject updateWallet(Map<String, String> p) {
        String mobile = p.get("mobile_number");
        int added = toInt(p.get("points"));
        if (!isMobile(mobile))
            return fail(BAD_MOBILE);
        if (added < 1)
            return fail("points must be a positive number");
        points.merge(mobile, added, Integer::sum);
        return wallet(mobile, added + " points added to your wallet");
    }

    /** A coupon code is one of the mobile's bought rewards, for an order of at least its minimum. */
    private JsonObject applyCoupon(Map<String, String> p) {
        String code = nz(p.get("coupon_code")).trim();
        Map<String, String> codes = rewardCodes.getOrDefault(p.get("mobile_number"), Collections.emptyMap());
        JsonObject reward = null;
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getValue().equalsIgnoreCase(code)) {
                reward = find(data.getAsJsonArray("reward_offers"), "id", e.getKey());
            }
        }
        if (reward == null)
            return fail("Invalid coupon code");
        double amount;
        try {
            amount = Double.parseDouble(p.get("order_amount"));
        } catch (NumberFormatException | NullPointerException e) {
            return fail("Invalid order amount");
        }
        String currency = data.get("currency").getAsString();
        if (amount < Double.parseDouble(str(reward, "minimum_requirement")))
            return fail("This coupon needs an order of at least " + currency + str(reward, "minimum_requirement"));
        return ok("Coupon applied: " + (str(reward, "offer_type").equals("off")
                ? currency + str(reward, "offer_amount") : str(reward, "offer_amount") + "%") + " off");
    }

    // ---- offers and coupons ----

    /** The offers with the given fields and redeem: "0" in the mobile's wallet, "1" redeemed, else "". */
    private JsonArray offers(String mobile, String... fields) {
        Map<String, String> marks = coupons.getOrDefault(mobile, Collections.emptyMap());
        JsonArray out = new JsonArray();
        for (JsonElement o : data.getAsJsonArray("offers")) {
            JsonObject offer = pick(o.getAsJsonObject(), fields);
            offer.addProperty("redeem", marks.getOrDefault(str(offer, "offer_id"), ""));
            out.add(offer);
        }
        return out;
    }

    /** redeem "0" puts the coupon in the mobile's wallet, "1" redeems it (once). */
    private JsonObject redeemCoupon(Map<String, String> p) {
        String mobile = p.get("mobile_no");
        String id = p.get("offer_id");
        String redeem = p.get("redeem");
        if (!isMobile(mobile))
            return withUser(fail(BAD_MOBILE), mobile);
        if (find(data.getAsJsonArray("offers"), "offer_id", id) == null)
            return withUser(fail("No such coupon: " + id), mobile);
        if (!"0".equals(redeem) && !"1".equals(redeem))
            return withUser(fail("redeem must be 0 or 1"), mobile);
        Map<String, String> marks = coupons.computeIfAbsent(mobile, m -> new HashMap<>());
        if ("1".equals(marks.get(id)))
            return withUser(fail("This coupon is already redeemed"), mobile);
        if (redeem.equals(marks.get(id)))
            return withUser(fail("This coupon is already in your wallet"), mobile);
        marks.put(id, redeem);
        return withUser(ok(redeem.equals("0") ? "Coupon added to your wallet" : "Coupon redeemed"), mobile);
    }

    /** The offer of a beacon's minor value; "id" repeats offer_id. */
    private JsonObject beaconOffer(String minor) {
        JsonElement offerId = minor == null ? null : data.getAsJsonObject("beacon_offers").get(minor);
        if (offerId == null)
            return fail("No offer for beacon " + minor);
        JsonObject offer = pick(find(data.getAsJsonArray("offers"), "offer_id", offerId.getAsString()),
                "offer_id", "offer_name", "menu_image", "percentage", "actual_price", "expiry_date");
        offer.add("id", offer.get("offer_id"));
        return with(ok(null), "data", offer);
    }

    /** The beacon-notification setting is kept for the user when user_id is given, else the device. */
    private static String settingKey(Map<String, String> p) {
        if (!nz(p.get("user_id")).isEmpty())
            return "user:" + p.get("user_id");
        return nz(p.get("device_id")).isEmpty() ? null : "device:" + p.get("device_id");
    }

    private JsonObject getSetting(Map<String, String> p) {
        String key = settingKey(p);
        if (key == null)
            return fail("user_id or device_id is missing");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", String.valueOf(beaconSettings.getOrDefault(key, true)));
        return answer;
    }

    private JsonObject setSetting(Map<String, String> p) {
        String key = settingKey(p);
        String status = p.get("status");
        if (key == null)
            return fail("user_id or device_id is missing");
        if (!"true".equals(status) && !"false".equals(status))
            return fail("status must be true or false");
        beaconSettings.put(key, Boolean.valueOf(status));
        return ok("Beacon notifications " + (status.equals("true") ? "enabled" : "disabled"));
    }

    // ---- orders ----

    /**
     * A reservation becomes a pending Restaurant order of that device and phone; its cart rows
     * become order rows, with image paths under upload/menu/ or upload/combo/. Its date and time
     * are kept as yyyy-MM-dd HH:mm:ss; a date that can't be read is refused.
     */
    private JsonObject addReservation(Map<String, String> p) {
        if (nz(p.get("name")).trim().isEmpty() || nz(p.get("phone")).trim().isEmpty())
            return fail("Please enter your name and phone number");
        String dateTime;
        try {
            dateTime = LocalDateTime.parse(nz(p.get("date_time")).trim(), DATE_TIME_IN).format(TIME);
        } catch (DateTimeParseException e) {
            return fail("Please enter the date and time as yyyy-MM-dd HH:mm");
        }
        JsonArray rows = new JsonArray();
        double amount = 0;
        try {
            String list = nz(p.get("order_list")).trim();
            for (JsonElement e : list.isEmpty() ? new JsonArray() : new JsonParser().parse(list).getAsJsonArray()) {
                JsonObject cart = e.getAsJsonObject();
                String type = str(cart, "type");
                String image = str(cart, "image");
                if (!image.isEmpty() && !image.startsWith("upload/")) {
                    image = (type.equalsIgnoreCase("combo") ? "upload/combo/" : "upload/menu/") + image;
                }
                JsonObject row = new JsonObject();
                row.addProperty("menu_id", str(cart, "item_id"));
                row.addProperty("order_name", str(cart, "menu_name"));
                row.addProperty("image", image);
                row.addProperty("price", str(cart, "price"));
                row.addProperty("quantity", str(cart, "quantity"));
                row.addProperty("type", type);
                amount += Double.parseDouble(str(cart, "price")) * Integer.parseInt(str(cart, "quantity"));
                rows.add(row);
            }
        } catch (RuntimeException e) {
            return fail("order_list must be a JSON array of cart rows with price and quantity");
        }
        double tax = amount * Double.parseDouble(data.get("tax").getAsString()) / 100;
        int id = orders.stream().mapToInt(o -> Integer.parseInt(str(o, "ID"))).max().orElse(0) + 1;
        String[][] fields = {{"ID", String.valueOf(id)}, {"name", null}, {"phone", null}, {"email", null},
                {"number_of_people", null}, {"comment", null}, {"location", null}, {"order_type", "Restaurant"},
                {"status", "0"}, {"task_status", ""}, {"driver_name", ""},
                {"amount", String.format(Locale.US, "%.2f", amount)}, {"tax", String.format(Locale.US, "%.2f", tax)},
                {"totalAmount", String.format(Locale.US, "%.2f", amount + tax)}, {"date_time", dateTime},
                {"delivery_address", ""}, {"pending_time", LocalDateTime.now().format(TIME)}, {"confirmed_time", ""},
                {"cancelled_time", ""}, {"completed_time", ""}, {"picked_time", ""}, {"delivered_time", ""}};
        JsonObject order = new JsonObject();
        for (String[] field : fields) {
            // null: the value the form sent
            order.addProperty(field[0], field[1] != null ? field[1] : nz(p.get(field[0])));
        }
        order.add("order_list", rows);
        order.addProperty("device_id", nz(p.get("device_id")));
        orders.add(order);
        return ok("Reservation received: order #" + id + " awaits confirmation");
    }

    /** The orders of that device or that mobile, newest first. */
    private JsonObject orderList(Map<String, String> p) {
        String device = nz(p.get("device_id"));
        String mobile = nz(p.get("registered_mobile"));
        if (device.isEmpty() && mobile.isEmpty())
            return fail("device_id or registered_mobile is missing");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if ((!device.isEmpty() && device.equals(str(o, "device_id"))) || (!mobile.isEmpty() && mobile.equals(str(o, "phone")))) {
                JsonObject copy = o.deepCopy();
                copy.remove("device_id");
                mine.add(copy);
            }
        }
        mine.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "ID"))).reversed());
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return with(ok(null), "data", out);
    }

    // ---- JSON helpers ----

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    /** A copy of the given members of src, in that order. */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, src.get(key));
        }
        return o;
    }

    /** The first object of the array whose member key, as text, equals value. */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value))
                return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The number, or 0 when the text is not one. */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
