/*
 * Stand-in for the app's REST backend (SprigService, paths under /api/customer/...) and for the map provider's
 * place-lookup web service (GoogleService, paths under /maps/api/place/...), both served on one loopback port.
 * State lives in memory, seeded from stubs/server/data.json. In-process: StubServer.start() (port 0);
 * from the command line: java -cp <classes>:<gson jar> com.brisavia.stubserver.StubServer <port> [status step seconds].
 */
package com.brisavia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Order statuses in the order they follow each other, one status step apart. */
    private static final String[] STATUSES =
            {"received", "preparing", "dispatched", "driver_preview", "started", "delivered", "unrated"};
    private static final int DISPATCHED = 2, STARTED = 4, DELIVERED = 5, UNRATED = 6;
    private static final long MINUTE = 60 * 1000L, DAY = 24 * 60 * MINUTE;
    private static final String CARD_ERROR = "CREDIT_CARD_ERROR";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final HttpServer mServer;
    private final String mBaseUrl;
    private final JsonObject mData;
    private final long mStartedAt = System.currentTimeMillis();
    private long mClockOffset;
    private long mStatusStepMillis = MINUTE;
    private int mPendingPolls = 1;
    private int mNextId = 1000;
    private String mRequestToken;

    private final Map<String, Customer> mCustomers = new LinkedHashMap<>();
    private final Map<String, Customer> mTokens = new HashMap<>();
    private final Map<String, JsonObject> mDevices = new HashMap<>();
    private final Map<String, List<Map<Integer, Integer>>> mStock = new HashMap<>();
    private final Map<Integer, Cart> mCarts = new HashMap<>();
    private final Map<Integer, Order> mOrders = new LinkedHashMap<>();
    private final Map<String, JsonObject> mGiftCards = new HashMap<>();
    private final Set<String> mUsedCardTokens = new HashSet<>();
    private final Set<String> mDeviceRedemptions = new HashSet<>();

    /** Append-only logs, handy for test assertions. */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> attributions = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> driverMessages = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> charges = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> rushNotifications = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> resetRequests = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> ratings = Collections.synchronizedList(new ArrayList<JsonObject>());

    private static class Customer {
        String id, email, passwordHash, firstName, lastName, phone, fbUserId, referralCode, referredBy;
        String subscriptionStatus = "inactive";
        boolean firstTime = true, pushStatusUpdates;
        int totalOrders;
        long balance, subscriptionEndsAt;
        JsonArray prefs;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final Set<String> redeemed = new HashSet<>(), rushMenus = new HashSet<>();
        final Set<Integer> reminders = new HashSet<>();
    }

    private static class Card {
        long id;
        String brand, last4;
        int expMonth, expYear;
        boolean isDefault, declines;
    }

    private static class Cart {
        int id, mealId;
        Customer customer;
        JsonObject city, address;
        String menuId;
        Map<Integer, Integer> quantities = new LinkedHashMap<>();
        long subtotal, tax, fee, credits, total;
        boolean rushing;
        Order order;
    }

    private static class Order {
        int id, polls, source;
        Cart cart;
        long confirmedAt, tip;
        boolean confirmed, failed, cancelled, rated;
        String driverId, cancelledReason;
        JsonObject rating;
    }

    /** An error reply as the app reads it: {"title", "message"[, "code"]}. */
    private static class ApiError extends RuntimeException {
        final int mStatus;
        final JsonObject mBody = new JsonObject();

        ApiError(int status, String title, String message, String... code) {
            super(message);
            mStatus = status;
            mBody.addProperty("title", title);
            mBody.addProperty("message", message);
            for (String c : code) {
                mBody.addProperty("code", c);
            }
        }
    }

    private static class Reply {
        final int mStatus;
        final byte[] mBody;
        final String mType;

        Reply(int status, byte[] body, String type) {
            mStatus = status;
            mBody = body;
            mType = type;
        }
    }

    private StubServer(int port, File data) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        mData = new JsonParser().parse(text.replace("{base}", mBaseUrl)).getAsJsonObject();
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(executor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
    }

    /** Starts on a free loopback port with stubs/server/data.json (or the file in -Dstubserver.data). */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        return start(port, new File(System.getProperty("stubserver.data", "stubs/server/data.json")));
    }

    public static StubServer start(int port, File data) {
        try {
            return new StubServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            server.setStatusStepMillis(Long.parseLong(args[1]) * 1000);
        }
        System.out.println("Stub server on " + server.getBaseUrl() + " (API " + server.getApiUrl()
                + ", places " + server.getPlacesUrl() + ")");
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** The value for AppConfig.API_BASE_URL. */
    public String getApiUrl() {
        return mBaseUrl + "/api";
    }

    /** The value for AppConfig.PLACES_BASE_URL. */
    public String getPlacesUrl() {
        return mBaseUrl + "/maps/api/";
    }

    /** The server's clock: real time plus what advance() added. */
    public synchronized long now() {
        return System.currentTimeMillis() + mClockOffset;
    }

    /** Moves the server's clock forward: orders move through their statuses, menus open and close. */
    public synchronized void advance(long millis) {
        mClockOffset += millis;
    }

    /** Time between two order statuses (default one minute). */
    public synchronized void setStatusStepMillis(long millis) {
        mStatusStepMillis = millis;
    }

    /** Number of order-status polls answered 202 before an order is confirmed (default 1). */
    public synchronized void setPendingPolls(int polls) {
        mPendingPolls = polls;
    }

    /** Kitchen of a city making more: open, but no delivery for now ("notify me" offered). */
    public synchronized void setMakingMore(String cityId, boolean makingMore) {
        cityById(cityId).addProperty("making_more", makingMore);
    }

    /** Sets the stock of a dish in today's menu of a city: all of it in the first source, none in the others. */
    public synchronized void setStock(String cityId, int menuItemId, int quantity) {
        List<Map<Integer, Integer>> stock = stock(menuId(cityById(cityId)));
        for (int i = 0; i < stock.size(); i++) {
            stock.get(i).put(menuItemId, i == 0 ? quantity : 0);
        }
    }

    // ---- transport ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject in = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, query, in, exchange.getRequestHeaders());
            }
        } catch (ApiError e) {
            reply = json(e.mStatus, e.mBody);
        } catch (RuntimeException e) {
            reply = json(500, new ApiError(500, "Server error", String.valueOf(e)).mBody);
        }
        if (reply.mType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.mType);
        }
        exchange.sendResponseHeaders(reply.mStatus, reply.mBody == null ? -1 : reply.mBody.length);
        if (reply.mBody != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.mBody);
            out.close();
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Reply ok(JsonElement body) {
        return json(200, body);
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    private Reply route(String method, String path, Map<String, String> q, JsonObject in, Headers headers) {
        if (path.startsWith("/images/")) {
            return new Reply(200, PNG, "image/png");
        }
        // Only input is read. The key and filters such as location, radius, types or components
        // are ignored, whereas the Places Autocomplete service requires a key and narrows its
        // predictions by those filters.
        if (path.equals("/maps/api/place/autocomplete/json")) {
            return ok(autocomplete(q.get("input")));
        }
        if (path.equals("/maps/api/place/details/json")) {
            return ok(placeDetails(q.get("placeid")));
        }
        Matcher m = match("/api/service_boundaries/(\\w+)\\.json", path);
        if (m != null) {
            return ok(boundary(cityById(m.group(1))));
        }
        failIf(!path.startsWith("/api/customer/"), 404, "Not found", "Nothing is served at " + path + ".");
        String r = method + " " + path.substring("/api/customer".length());
        Customer me = authenticate(headers.getFirst("Authorization"));
        String deviceUid = headers.getFirst("X-Device-UID");

        // calls that work without a session
        if (r.equals("GET /settings")) {
            return ok(settings(me, q.get("device_uid"), headers.getFirst("X-Device-Phone-Model")));
        } else if (r.equals("POST /login")) {
            return ok(login(in));
        } else if (r.equals("POST /account")) {
            return ok(register(in));
        } else if (r.equals("POST /account/send_reset_password_instructions")) {
            return ok(resetPassword(in));
        } else if (r.equals("POST /mobile_event_trackers")) {
            return ok(reportEvents(in));
        } else if (r.equals("POST /attribution")) {
            return ok(attribution(in, deviceUid));
        }
        failIf(me == null, 401, "Please sign in", "Your session has ended. Please sign in again.");
        refreshSubscription(me);
        if (r.equals("PUT /account")) {
            return ok(updateCustomer(me, in));
        } else if (r.equals("POST /device")) {
            return ok(registerDevice(me, in));
        } else if (r.equals("PUT /push_notification_preferences/bulk_update")) {
            return ok(updatePreferences(me, in));
        } else if ((m = match("GET /announcements/(\\d+)", r)) != null) {
            return ok(announcement(Integer.parseInt(m.group(1))));
        } else if (r.equals("POST /delivery_addresses")) {
            return ok(saveAddress(me, new JsonObject(), in));
        } else if ((m = match("PUT /delivery_addresses/(\\d+)", r)) != null) {
            return ok(saveAddress(me, ownAddress(me, Integer.parseInt(m.group(1))), in));
        } else if (r.equals("POST /validate_address")) {
            return ok(validateAddress(in));
        } else if (r.equals("GET /menus/current")) {
            return ok(currentMenu(me, q));
        } else if (r.equals("GET /menus/etas")) {
            return ok(etas(me, q));
        } else if (r.equals("GET /menus/upcoming")) {
            return ok(upcomingMenus(me));
        } else if (r.equals("POST /menus/upcoming_menu_item_reminder")) {
            return ok(setReminder(me, in));
        } else if (r.equals("POST /rush_notifications")) {
            return ok(rushNotification(me, q));
        } else if (r.equals("POST /carts")) {
            return ok(createCart(me, in));
        } else if ((m = match("PUT /carts/(\\d+)", r)) != null) {
            return ok(updateCart(me, ownCart(me, Integer.parseInt(m.group(1))), in));
        } else if ((m = match("PUT /carts/(\\d+)/update_tip", r)) != null) {
            return ok(tip(me, ownCart(me, Integer.parseInt(m.group(1))), in));
        } else if (r.equals("POST /orders")) {
            return ok(placeOrder(me, in));
        } else if ((m = match("GET /orders/(\\d+)/status", r)) != null) {
            return orderStatus(ownOrder(me, Integer.parseInt(m.group(1))));
        } else if ((m = match("PUT /orders/(\\d+)/cancel", r)) != null) {
            return ok(cancelOrder(ownOrder(me, Integer.parseInt(m.group(1))), in));
        } else if (r.equals("GET /orders/track")) {
            return ok(track(me));
        } else if (r.equals("POST /driver_messages")) {
            return ok(driverMessage(me, in));
        } else if (r.equals("GET /ratings/new")) {
            Order order = unratedOrder(me);
            return order == null ? new Reply(205, null, null) : ok(rating(order));
        } else if (r.equals("POST /ratings")) {
            return ok(rate(me, in));
        } else if (r.equals("POST /credit_cards")) {
            return ok(addCard(me, in));
        } else if ((m = match("PUT /credit_cards/(\\d+)", r)) != null) {
            return ok(setDefaultCard(me, Long.parseLong(m.group(1))));
        } else if (r.equals("POST /gift_cards")) {
            return ok(buyGiftCard(me, in));
        } else if (r.equals("POST /credits")) {
            return ok(redeem(me, in));
        } else if (r.equals("POST /subscription")) {
            return ok(subscribe(me));
        } else if (r.equals("PUT /subscription/cancel")) {
            return ok(cancelSubscription(me));
        }
        throw new ApiError(404, "Not found", "Nothing is served at " + method + " " + path + ".");
    }

    // ---- JSON helpers ----

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v : mGson.toJsonTree(v));
        }
        return o;
    }

    /** The entry of a data-file list whose key has the value, or null. */
    private JsonObject find(String list, String key, Object value) {
        for (JsonElement e : mData.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void failIf(boolean condition, int status, String title, String message, String... code) {
        if (condition) {
            throw new ApiError(status, title, message, code);
        }
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key, double fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String dollars(long cents) {
        return String.format(Locale.US, "$%.2f", cents / 100.0);
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomCode(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(mRandom.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    // ---- customers and sessions ----

    private Customer authenticate(String header) {
        mRequestToken = null;
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getUrlDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.lastIndexOf(':');
        Customer c = colon < 0 ? null : mTokens.get(pair.substring(colon + 1));
        if (c == null || !c.email.equalsIgnoreCase(pair.substring(0, colon))) {
            return null;
        }
        mRequestToken = pair.substring(colon + 1);
        return c;
    }

    private String issueToken(Customer c) {
        mRequestToken = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
        mTokens.put(mRequestToken, c);
        return mRequestToken;
    }

    private Customer byEmail(String email) {
        for (Customer c : mCustomers.values()) {
            if (c.email.equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject customerJson(Customer c) {
        JsonArray addresses = new JsonArray(), cards = new JsonArray();
        for (JsonObject a : c.addresses) {
            addresses.add(a);
        }
        for (Card card : c.cards) {
            cards.add(obj("id", card.id, "brand", card.brand, "last4", card.last4, "exp_month", card.expMonth,
                    "exp_year", card.expYear, "default", card.isDefault));
        }
        JsonObject referral = mData.getAsJsonObject("referral");
        return obj("id", c.id, "email", c.email, "first_name", c.firstName, "last_name", c.lastName,
                "phone_number", c.phone, "authentication_token", mRequestToken, "balance", (double) c.balance,
                "full_balance", String.format(Locale.US, "%.2f", c.balance / 100.0), "total_orders", c.totalOrders,
                "first_time", c.firstTime,
                "subscription_status", c.subscriptionStatus,
                "subscription_ends_at", c.subscriptionEndsAt == 0 ? "" : new SimpleDateFormat("MMMM d, yyyy",
                        Locale.US).format(new Date(c.subscriptionEndsAt)),
                "push_status_updates", c.pushStatusUpdates, "fb_user_id", c.fbUserId,
                "delivery_addresses", addresses, "credit_cards", cards, "push_notification_preferences", c.prefs,
                "referral", obj("code", c.referralCode, "amount", referral.get("amount"),
                        "referral_amount", referral.get("referral_amount"),
                        "share_link", mBaseUrl + "/r/" + c.referralCode),
                "experiments", obj("participating_group_for_pricing_ui", 0));
    }

    private JsonObject device(String uid, String phoneModel) {
        String key = uid == null ? "" : uid;
        JsonObject device = mDevices.get(key);
        if (device == null) {
            device = obj("id", "dev-" + (mNextId++), "uid", uid, "token", null, "platform", "android", "enabled", true,
                    "google_advertising_id", null, "is_attributed", false, "phone_model", phoneModel);
            mDevices.put(key, device);
        }
        return device;
    }

    private JsonObject settings(Customer me, String deviceUid, String phoneModel) {
        JsonObject s = copy(mData.getAsJsonObject("settings"));
        s.addProperty("authenticated", me != null);
        if (me != null) {
            s.add("customer", customerJson(me));
        }
        s.add("device", device(deviceUid, phoneModel));
        int announcement = 0;
        for (JsonElement a : mData.getAsJsonArray("announcements")) {
            announcement = Math.max(announcement, a.getAsJsonObject().get("id").getAsInt());
        }
        s.addProperty("announcement_id", announcement);
        return s;
    }

    private void linkDevice(Customer c, JsonObject in) {
        if (str(in, "device_uid") != null) {
            device(str(in, "device_uid"), null).addProperty("customer_id", c.id);
        }
    }

    private JsonObject login(JsonObject in) {
        Customer c = byEmail(String.valueOf(str(in, "email")).trim());
        failIf(c == null || c.passwordHash == null || !c.passwordHash.equals(hash(c.id + str(in, "password"))),
                401, "Sign in failed", "The email or password is not right.");
        issueToken(c);
        linkDevice(c, in);
        return customerJson(c);
    }

    private void checkEmail(String email, Customer self) {
        failIf(email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 422, "Invalid email",
                "Please enter a valid email address.");
        Customer other = byEmail(email.trim());
        failIf(other != null && other != self, self == null ? 422 : 409, "Email taken",
                "An account already uses " + email + ".");
    }

    private void checkPassword(String password) {
        int min = mData.get("min_password_length").getAsInt();
        failIf(password == null || password.length() < min, 422, "Password too short",
                "Your password needs at least " + min + " characters.");
    }

    private JsonObject register(JsonObject in) {
        String fbUserId = str(in, "fb_user_id");
        if (fbUserId != null) {
            for (Customer c : mCustomers.values()) {
                if (fbUserId.equals(c.fbUserId) || c.email.equalsIgnoreCase(String.valueOf(str(in, "email")))) {
                    c.fbUserId = fbUserId;
                    issueToken(c);
                    linkDevice(c, in);
                    return customerJson(c);
                }
            }
        } else {
            checkPassword(str(in, "password"));
        }
        checkEmail(str(in, "email"), null);
        failIf(isEmpty(str(in, "first_name")), 422, "Name missing", "Please enter your first name.");
        Customer c = new Customer();
        c.id = String.valueOf(mNextId++);
        c.email = str(in, "email").trim();
        c.firstName = str(in, "first_name");
        c.lastName = str(in, "last_name");
        c.fbUserId = fbUserId;
        if (fbUserId == null) {
            c.passwordHash = hash(c.id + str(in, "password"));
        }
        c.referralCode = (c.firstName.replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase(Locale.US)
                + c.id;
        c.prefs = new JsonParser().parse(mData.get("notification_preferences").toString()).getAsJsonArray();
        mCustomers.put(c.id, c);
        issueToken(c);
        linkDevice(c, in);
        return customerJson(c);
    }

    private JsonObject updateCustomer(Customer me, JsonObject in) {
        if (in.has("email") && !String.valueOf(str(in, "email")).equalsIgnoreCase(me.email)) {
            checkEmail(str(in, "email"), me);
        }
        if (in.has("password")) {
            checkPassword(str(in, "password"));
        }
        failIf(in.has("first_name") && isEmpty(str(in, "first_name")), 422, "Name missing",
                "Please enter your first name.");
        String phone = str(in, "phone_number");
        failIf(phone != null && !phone.isEmpty() && phone.replaceAll("[^0-9]", "").length() < 7, 422,
                "Invalid phone number", "Please enter a valid phone number.");
        if (in.has("email")) {
            me.email = str(in, "email").trim();
        }
        if (in.has("password")) {
            me.passwordHash = hash(me.id + str(in, "password"));
        }
        me.firstName = in.has("first_name") ? str(in, "first_name") : me.firstName;
        me.lastName = in.has("last_name") ? str(in, "last_name") : me.lastName;
        me.phone = in.has("phone_number") ? phone : me.phone;
        me.pushStatusUpdates = in.has("push_status_updates") ? bool(in, "push_status_updates") : me.pushStatusUpdates;
        me.fbUserId = in.has("fb_user_id") ? str(in, "fb_user_id") : me.fbUserId;
        return customerJson(me);
    }

    private JsonObject resetPassword(JsonObject in) {
        Customer c = byEmail(String.valueOf(str(in, "email")).trim());
        failIf(c == null, 404, "Unknown email", "No account uses that email address.");
        resetRequests.add(obj("email", c.email, "token", randomCode(12), "at", date(now())));
        return new JsonObject();
    }

    private JsonObject registerDevice(Customer me, JsonObject in) {
        JsonObject device = device(str(in, "uid"), str(in, "phone_model"));
        for (String key : new String[] {"token", "platform", "enabled", "google_advertising_id", "phone_model"}) {
            if (in.has(key)) {
                device.add(key, in.get(key));
            }
        }
        device.addProperty("customer_id", me.id);
        return device;
    }

    private JsonObject updatePreferences(Customer me, JsonObject in) {
        JsonArray sent = in.getAsJsonArray("push_notification_preferences");
        failIf(sent == null, 422, "Nothing to save", "No notification preferences were sent.");
        for (JsonElement e : sent) {
            JsonObject wanted = e.getAsJsonObject(), found = null;
            for (JsonElement p : me.prefs) {
                if (p.getAsJsonObject().get("id").getAsString().equals(str(wanted, "id"))) {
                    found = p.getAsJsonObject();
                }
            }
            failIf(found == null || !wanted.has("enabled") || wanted.get("enabled").isJsonNull(), 422,
                    "Unknown preference", "That notification setting does not exist.");
            found.add("enabled", wanted.get("enabled"));
        }
        return obj("push_notification_preferences", me.prefs);
    }

    private JsonObject attribution(JsonObject in, String headerUid) {
        attributions.add(in);
        for (JsonObject device : mDevices.values()) {
            if (device.get("id").getAsString().equals(str(in, "device_id"))
                    || (headerUid != null && headerUid.equals(str(device, "uid")))) {
                device.addProperty("is_attributed", true);
            }
        }
        return new JsonObject();
    }

    private JsonObject reportEvents(JsonObject in) {
        JsonArray sent = in.has("events") ? in.getAsJsonArray("events") : new JsonArray();
        for (JsonElement e : sent) {
            events.add(e.getAsJsonObject());
        }
        return obj("accepted", sent.size());
    }

    private JsonObject announcement(int id) {
        failIf(find("announcements", "id", id) == null, 404, "Not found", "That announcement is gone.");
        return find("announcements", "id", id);
    }

    // ---- service areas and addresses ----

    private JsonObject cityById(String id) {
        failIf(find("cities", "id", id) == null, 404, "Unknown city", "We don't know the city " + id + ".");
        return find("cities", "id", id);
    }

    /** The service area whose polygon holds the point, by ray casting; null outside all of them. */
    private JsonObject cityAt(double lat, double lng) {
        for (JsonElement c : mData.getAsJsonArray("cities")) {
            JsonArray ring = c.getAsJsonObject().getAsJsonArray("polygon");
            boolean inside = false;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble();
                double yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
                double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble();
                double yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
            if (inside) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject boundary(JsonObject city) {
        JsonArray rings = new JsonArray();
        rings.add(city.get("polygon"));
        return obj("type", "Feature", "properties", obj("city", city.get("id")),
                "geometry", obj("type", "Polygon", "coordinates", rings));
    }

    private JsonObject ownAddress(Customer me, int id) {
        for (JsonObject a : me.addresses) {
            if (a.get("id").getAsInt() == id) {
                return a;
            }
        }
        throw new ApiError(404, "Address not found", "That address is not in your account.");
    }

    private JsonObject currentAddress(Customer me) {
        for (JsonObject a : me.addresses) {
            if (bool(a, "current")) {
                return a;
            }
        }
        return null;
    }

    /** Creates (empty target) or updates an address: city from its position, one current, one home and work. */
    private JsonObject saveAddress(Customer me, JsonObject target, JsonObject in) {
        JsonObject merged = copy(target);
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().startsWith("m_")) {
                merged.add(e.getKey(), e.getValue());
            }
        }
        failIf(isEmpty(str(merged, "street_address")), 422, "Street missing", "Please enter a street address.");
        JsonObject city = cityAt(num(merged, "latitude", 0), num(merged, "longitude", 0));
        failIf(city == null, 422, "Outside our delivery area",
                "We don't deliver to " + str(merged, "street_address") + " yet.");
        boolean isNew = !target.has("id");
        merged.addProperty("id", isNew ? mNextId++ : target.get("id").getAsInt());
        merged.add("city", city.get("id"));
        if (isEmpty(str(merged, "address_city"))) {
            merged.add("address_city", city.get("name"));
        }
        if (isEmpty(str(merged, "state"))) {
            merged.add("state", city.get("state"));
        }
        String name = str(merged, "name");
        for (JsonObject other : me.addresses) {
            if (other != target && bool(merged, "current")) {
                other.addProperty("current", false);
            }
            if (other != target && name != null && name.matches("(?i)home|work")
                    && name.equalsIgnoreCase(str(other, "name"))) {
                other.remove("name");
            }
        }
        if (isNew) {
            me.addresses.add(merged);
        } else {
            me.addresses.set(me.addresses.indexOf(target), merged);
        }
        if (currentAddress(me) == null) {
            merged.addProperty("current", true);
        }
        return obj("customer", customerJson(me), "delivery_address", merged);
    }

    private JsonObject validateAddress(JsonObject in) {
        JsonObject place = findPlace(String.valueOf(str(in, "street_address")));
        failIf(place == null, 422, "Address not found", "We could not find that address.");
        JsonObject city = cityAt(place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
        failIf(city == null, 422, "Outside our delivery area", "We don't deliver to that address yet.");
        JsonObject out = copy(in);
        out.add("latitude", place.get("lat"));
        out.add("longitude", place.get("lng"));
        out.add("zip", place.get("postal_code"));
        out.add("address_city", place.get("locality"));
        out.add("state", place.get("state_short"));
        out.add("city", city.get("id"));
        out.addProperty("street_address", place.get("street_number").getAsString() + " "
                + place.get("route").getAsString());
        return out;
    }

    // ---- place lookups ----

    private static String description(JsonObject place) {
        return place.get("street_number").getAsString() + " " + place.get("route").getAsString() + ", "
                + place.get("locality").getAsString() + ", " + place.get("state_short").getAsString() + ", USA";
    }

    /** The first place whose description holds every word of the text, ignoring case. */
    private JsonObject findPlace(String text) {
        List<JsonObject> found = findPlaces(text);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> findPlaces(String text) {
        List<JsonObject> found = new ArrayList<>();
        String[] words = String.valueOf(text).toLowerCase(Locale.US).split("[\\s,]+");
        for (JsonElement e : mData.getAsJsonArray("places")) {
            String description = description(e.getAsJsonObject()).toLowerCase(Locale.US);
            boolean all = !isEmpty(text);
            for (String word : words) {
                all &= description.contains(word);
            }
            if (all) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * A missing input gives ZERO_RESULTS here, because findPlaces matches nothing for it, while
     * the Places service answers a request without input with INVALID_REQUEST. Each prediction
     * carries only description and place_id, unlike the fuller predictions the service returns.
     */
    private JsonObject autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        for (JsonObject place : findPlaces(input)) {
            predictions.add(obj("description", description(place), "place_id", place.get("place_id")));
        }
        return obj("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    /**
     * An unknown or missing placeid gets HTTP 404 with the app's title/message error body. The
     * Places service instead answers with HTTP 200 and a status such as NOT_FOUND or
     * INVALID_REQUEST.
     */
    private JsonObject placeDetails(String placeId) {
        JsonObject p = find("places", "place_id", placeId);
        failIf(p == null, 404, "Not found", "No place has the id " + placeId + ".");
        // Only these five address components are built, with no country entry, which the service's
        // results carry.
        JsonArray components = new JsonArray();
        components.add(component(p.get("street_number"), p.get("street_number"), "street_number"));
        components.add(component(p.get("route"), p.get("route"), "route"));
        components.add(component(p.get("locality"), p.get("locality"), "locality", "political"));
        components.add(component(p.get("state"), p.get("state_short"), "administrative_area_level_1"));
        components.add(component(p.get("postal_code"), p.get("postal_code"), "postal_code"));
        return obj("status", "OK", "result", obj("formatted_address", description(p),
                "address_components", components,
                "geometry", obj("location", obj("lat", p.get("lat"), "lng", p.get("lng")))));
    }

    private JsonObject component(JsonElement longName, JsonElement shortName, String... types) {
        return obj("long_name", longName, "short_name", shortName, "types", types);
    }

    // ---- menus and stock ----

    private JsonObject meal() {
        return mData.getAsJsonObject("meal");
    }

    /** Index of the daily meal window at the server's clock; windows are placed around the server's start. */
    private long windowIndex() {
        long first = mStartedAt - (long) num(meal(), "opens_minutes_before_start", 0) * MINUTE;
        return Math.floorDiv(now() - first, DAY);
    }

    private long windowStart(long index) {
        return mStartedAt - (long) num(meal(), "opens_minutes_before_start", 0) * MINUTE + index * DAY;
    }

    private boolean isOpen() {
        return now() < windowStart(windowIndex()) + (long) num(meal(), "open_minutes", 0) * MINUTE;
    }

    private String menuId(JsonObject city) {
        return city.get("id").getAsString() + "-" + meal().get("meal_id").getAsInt() + "-" + windowIndex();
    }

    /** Stock per source (vehicle or kitchen) of one day's menu, fresh from the data file each day. */
    private List<Map<Integer, Integer>> stock(String menuId) {
        List<Map<Integer, Integer>> stock = mStock.get(menuId);
        if (stock == null) {
            stock = new ArrayList<>();
            for (JsonElement source : mData.getAsJsonArray("inventories")) {
                Map<Integer, Integer> counts = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : source.getAsJsonObject().entrySet()) {
                    counts.put(Integer.valueOf(e.getKey()), e.getValue().getAsInt());
                }
                stock.add(counts);
            }
            mStock.put(menuId, stock);
        }
        return stock;
    }

    private JsonObject menuItem(int id) {
        return find("menu_items", "id", id);
    }

    private JsonObject itemJson(Customer me, JsonObject item, int mealId, String menuId, int quantity) {
        JsonObject out = copy(item);
        out.addProperty("meal_id", mealId);
        out.addProperty("cart_quantity", quantity);
        out.addProperty("reminder_set", me.reminders.contains(item.get("id").getAsInt()));
        out.addProperty("menu_tracker_item_hash", hash(menuId + ":" + item.get("id")).substring(0, 12));
        return out;
    }

    /** The city of the query's position, else of the query's city id, else of the current address. */
    private JsonObject cityFor(Customer me, Map<String, String> q) {
        if (q.containsKey("latitude") && !"-1.0".equals(q.get("latitude"))) {
            return cityAt(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")));
        }
        String id = q.containsKey("city") ? q.get("city") : str(currentAddress(me), "city");
        return id == null ? null : cityById(id);
    }

    private boolean subscribed(Customer me) {
        return !me.subscriptionStatus.equals("inactive");
    }

    private JsonObject currentMenu(Customer me, Map<String, String> q) {
        JsonObject city = cityFor(me, q), m = meal(), texts = mData.getAsJsonObject("menu_texts");
        JsonObject home = city != null ? city : mData.getAsJsonArray("cities").get(0).getAsJsonObject();
        boolean open = isOpen();
        long start = windowStart(open ? windowIndex() : windowIndex() + 1);
        String menuId = menuId(home);
        Cart cart = q.containsKey("cart_id") ? mCarts.get(Integer.parseInt(q.get("cart_id"))) : null;
        JsonArray items = new JsonArray(), inventories = new JsonArray();
        if (open) {
            for (JsonElement e : mData.getAsJsonArray("menu_items")) {
                int id = e.getAsJsonObject().get("id").getAsInt();
                Integer quantity = cart != null && cart.customer == me ? cart.quantities.get(id) : null;
                items.add(itemJson(me, e.getAsJsonObject(), m.get("meal_id").getAsInt(), menuId,
                        quantity == null ? 0 : quantity));
            }
            for (Map<Integer, Integer> source : stock(menuId)) {
                inventories.add(mGson.toJsonTree(source));
            }
        }
        int rushLevel = home.get("rush_level").getAsInt();
        JsonObject menu = obj("id", menuId, "menu_id", menuId, "meal_id", m.get("meal_id"),
                "meal_name", m.get("meal_name"), "delivery_fee", home.get(rushLevel > 0 ? "rush_fee" : "delivery_fee"),
                "max_items_per_order", m.get("max_items_per_order"), "delivery_available", open && city != null && !bool(home, "making_more"),
                "rush_level", rushLevel,
                "hours_of_operation", obj("starts_at", date(start),
                        "ends_at", date(start + (long) num(m, "open_minutes", 0) * MINUTE)),
                "open_now", open && city != null,
                "service_boundary_url", mBaseUrl + "/api/service_boundaries/" + home.get("id").getAsString() + ".json",
                "menu_items", items, "inventories", inventories, "customer", customerJson(me),
                "display_menu_footer_referral", me.totalOrders > 0,
                "closed_view_body_header", texts.get("closed_view_body_header"),
                "closed_view_body", texts.get("closed_view_body"),
                "rush_notification_enabled", city != null && bool(home, "making_more") && !me.rushMenus.contains(menuId),
                "menu_tracker_hash", hash(menuId + stock(menuId)).substring(0, 16), "menu_tracker_id", menuId,
                "reminder_set", false);
        boolean soldOut = open;
        for (JsonElement e : items) {
            soldOut &= available(stock(menuId), e.getAsJsonObject().get("id").getAsInt()) == 0;
        }
        if (city == null) {
            menu.add("unavailable_title", texts.get("unavailable_title"));
            menu.add("unavailable_details", texts.get("unavailable_details"));
        } else if (soldOut) {
            menu.add("unavailable_title", texts.get("sold_out_title"));
            menu.add("unavailable_details", texts.get("sold_out_details"));
        }
        return menu;
    }

    private int activeOrders() {
        int count = 0;
        for (Order o : mOrders.values()) {
            count += !o.failed && !o.cancelled && statusIndex(o) < DELIVERED ? 1 : 0;
        }
        return count;
    }

    /** Per menu item in stock: [min, max] minutes, the city's base ETA plus two minutes per active order. */
    private JsonObject etas(Customer me, Map<String, String> q) {
        JsonObject city = cityFor(me, q), out = new JsonObject();
        if (city == null || !isOpen()) {
            return out;
        }
        int load = 2 * activeOrders();
        JsonArray eta = city.getAsJsonArray("eta");
        for (JsonElement e : mData.getAsJsonArray("menu_items")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (available(stock(menuId(city)), id) > 0) {
                out.add(String.valueOf(id), mGson.toJsonTree(new int[] {eta.get(0).getAsInt() + load,
                        eta.get(1).getAsInt() + load}));
            }
        }
        return out;
    }

    private static int available(List<Map<Integer, Integer>> stock, int itemId) {
        int max = 0;
        for (Map<Integer, Integer> source : stock) {
            Integer n = source.get(itemId);
            max = Math.max(max, n == null ? 0 : n);
        }
        return max;
    }

    private JsonObject upcomingMenus(Customer me) {
        JsonArray menus = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("upcoming")) {
            JsonObject u = e.getAsJsonObject();
            long startsAt = windowStart(windowIndex()) + (long) num(u, "starts_in_minutes", 0) * MINUTE;
            String id = "up-" + u.get("meal_id").getAsInt() + "-" + (startsAt / MINUTE);
            JsonArray items = new JsonArray();
            for (JsonElement itemId : u.getAsJsonArray("menu_items")) {
                items.add(itemJson(me, menuItem(itemId.getAsInt()), u.get("meal_id").getAsInt(), id, 0));
            }
            menus.add(obj("id", id, "meal_id", u.get("meal_id"), "meal_name", u.get("meal_name"),
                    "starts_at", date(startsAt), "session_id", id, "menu_items", items));
        }
        return obj("menus", menus);
    }

    private JsonObject setReminder(Customer me, JsonObject in) {
        int itemId = (int) num(in, "menu_item_id", 0);
        boolean upcoming = false;
        for (JsonElement e : mData.getAsJsonArray("upcoming")) {
            upcoming |= e.getAsJsonObject().getAsJsonArray("menu_items").contains(new JsonPrimitive(itemId));
        }
        failIf(!upcoming, 404, "Not on an upcoming menu", "That dish is not coming up.");
        if (bool(in, "enabled")) {
            me.reminders.add(itemId);
        } else {
            me.reminders.remove(itemId);
        }
        return obj("menu_item_id", itemId, "enabled", me.reminders.contains(itemId));
    }

    private JsonObject rushNotification(Customer me, Map<String, String> q) {
        JsonObject city = cityFor(me, q);
        failIf(city == null, 422, "Outside our delivery area", "We don't deliver here yet.");
        me.rushMenus.add(menuId(city));
        JsonObject entry = obj("customer_id", me.id, "city", city.get("id"), "menu_id", menuId(city),
                "meal_id", meal().get("meal_id"));
        rushNotifications.add(entry);
        return entry;
    }

    // ---- carts, orders, tracking, ratings ----

    private Cart ownCart(Customer me, int id) {
        Cart cart = mCarts.get(id);
        failIf(cart == null || cart.customer != me, 404, "Cart not found", "That cart is not yours or has expired.");
        return cart;
    }

    private Order ownOrder(Customer me, int id) {
        Order order = mOrders.get(id);
        failIf(order == null || order.cart.customer != me, 404, "Order not found",
                "That order is not in your account.");
        return order;
    }

    /** The first source (vehicle or kitchen) that holds every quantity; else a "sold out" error. */
    private int pickSource(List<Map<Integer, Integer>> stock, Map<Integer, Integer> quantities) {
        for (int i = 0; i < stock.size(); i++) {
            boolean enough = true;
            for (Map.Entry<Integer, Integer> e : quantities.entrySet()) {
                Integer n = stock.get(i).get(e.getKey());
                enough &= n != null && n >= e.getValue();
            }
            if (enough) {
                return i;
            }
        }
        for (Map.Entry<Integer, Integer> e : quantities.entrySet()) {
            failIf(available(stock, e.getKey()) < e.getValue(), 422, "Sold out",
                    "Only " + available(stock, e.getKey()) + " " + menuItem(e.getKey()).get("title").getAsString()
                    + " left.");
        }
        throw new ApiError(422, "Sold out", "We can't deliver this combination from one kitchen right now.");
    }

    private void moveStock(Cart cart, Map<Integer, Integer> quantities, int source, int sign) {
        Map<Integer, Integer> counts = stock(cart.menuId).get(source);
        for (Map.Entry<Integer, Integer> e : quantities.entrySet()) {
            counts.put(e.getKey(), counts.get(e.getKey()) + sign * e.getValue());
        }
    }

    /** Prices the cart from the menu; credits come from the balance the customer has, up to the total. */
    private void price(Cart cart, long creditAvailable) {
        Customer me = cart.customer;
        cart.subtotal = 0;
        for (Map.Entry<Integer, Integer> e : cart.quantities.entrySet()) {
            cart.subtotal += menuItem(e.getKey()).get("price").getAsLong() * e.getValue();
        }
        cart.rushing = cart.city.get("rush_level").getAsInt() > 0;
        cart.fee = subscribed(me) ? 0 : cart.city.get(cart.rushing ? "rush_fee" : "delivery_fee").getAsLong();
        cart.tax = Math.round(cart.subtotal * cart.city.get("tax_rate").getAsDouble());
        long gross = cart.subtotal + cart.tax + cart.fee;
        cart.credits = Math.min(creditAvailable, gross);
        cart.total = gross - cart.credits;
    }

    private JsonObject cartJson(Cart cart) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, Integer> e : cart.quantities.entrySet()) {
            JsonObject item = menuItem(e.getKey());
            rows.add(obj("id", e.getKey(), "menu_item_id", e.getKey(), "cart_response_item_id", e.getKey(),
                    "type", "dish", "title", item.get("title"), "quantity", e.getValue(),
                    "price", item.get("price").getAsLong() * e.getValue(), "image_url", item.get("photo_url")));
        }
        if (cart.credits > 0) {
            rows.add(obj("id", 0, "cart_response_item_id", 0, "type", "credit", "title", "Credit", "quantity", 1,
                    "price", -cart.credits));
        }
        rows.add(obj("id", 0, "cart_response_item_id", 0, "type", "tax", "title", "Sales tax", "quantity", 1,
                "price", cart.tax));
        rows.add(obj("id", 0, "cart_response_item_id", 0, "type", "delivery", "title", "Delivery", "quantity", 1,
                "price", cart.fee));
        return obj("id", cart.id, "items", rows, "subtotal", cart.subtotal, "sales_tax", cart.tax,
                "delivery_fee", cart.fee, "credits_applied", cart.credits, "total", cart.total,
                "sales_tax_in_dollars", cart.tax / 100.0, "delivery_fee_in_dollars", cart.fee / 100.0,
                "total_in_dollars", cart.total / 100.0, "rushing", cart.rushing,
                "display_go_upsell", !subscribed(cart.customer));
    }

    private JsonObject createCart(Customer me, JsonObject in) {
        Cart cart = new Cart();
        cart.customer = me;
        JsonElement sentAddress = in.get("delivery_address");
        cart.address = sentAddress != null && sentAddress.isJsonObject() ? sentAddress.getAsJsonObject()
                : currentAddress(me);
        cart.city = cart.address == null ? null
                : cityAt(num(cart.address, "latitude", 0), num(cart.address, "longitude", 0));
        failIf(cart.city == null, 422, "Outside our delivery area", "Please choose an address we deliver to.");
        failIf(!isOpen(), 422, "Menu closed", "This menu has closed. See you at the next meal!");
        cart.mealId = meal().get("meal_id").getAsInt();
        failIf(num(in, "meal_id", 0) != 0 && num(in, "meal_id", 0) != cart.mealId, 422, "Menu changed",
                "This meal is over; please check today's menu again.");
        cart.menuId = menuId(cart.city);
        int count = 0;
        for (JsonElement e : in.has("items") ? in.getAsJsonArray("items") : new JsonArray()) {
            int id = (int) num(e.getAsJsonObject(), "menu_item_id", 0), quantity = (int) num(e.getAsJsonObject(), "quantity", 0);
            failIf(menuItem(id) == null, 422, "Not on the menu", "One of your dishes is no longer on the menu.");
            if (quantity > 0) {
                cart.quantities.put(id, quantity + (cart.quantities.containsKey(id) ? cart.quantities.get(id) : 0));
                count += quantity;
            }
        }
        failIf(count == 0, 422, "Empty cart", "Please add a dish first.");
        failIf(count > meal().get("max_items_per_order").getAsInt(), 422, "Too many items",
                "An order holds at most " + meal().get("max_items_per_order").getAsInt() + " items.");
        pickSource(stock(cart.menuId), cart.quantities);
        price(cart, me.balance);
        cart.id = mNextId++;
        mCarts.put(cart.id, cart);
        return cartJson(cart);
    }

    private Card defaultCard(Customer me) {
        for (Card card : me.cards) {
            if (card.isDefault) {
                return card;
            }
        }
        return null;
    }

    /** Charges the default card; a missing or declining card is a card error with the given status. */
    private void charge(Customer me, String kind, long cents, int errorStatus) {
        if (cents <= 0) {
            return;
        }
        Card card = defaultCard(me);
        failIf(card == null, errorStatus, "No card on file", "Please add a credit card.", CARD_ERROR);
        failIf(card.declines, errorStatus, "Card declined",
                "Your card ending in " + card.last4 + " was declined.", CARD_ERROR);
        charges.add(obj("customer_id", me.id, "kind", kind, "amount", cents, "card_id", card.id, "at", date(now())));
    }

    private JsonObject placeOrder(Customer me, JsonObject in) {
        Cart cart = ownCart(me, (int) num(in, "cart_id", 0));
        failIf(cart.order != null, 409, "Already ordered", "This cart was already ordered.");
        failIf(!isOpen() || !cart.menuId.equals(menuId(cart.city)), 409, "Menu changed",
                "This menu has closed since you built your cart.");
        int source = pickSource(stock(cart.menuId), cart.quantities);
        failIf(me.balance < cart.credits, 409, "Cart changed", "Your credit changed; please review your cart.");
        Card card = defaultCard(me);
        failIf(cart.total > 0 && card == null, 422, "No card on file", "Please add a credit card.", CARD_ERROR);
        Order order = new Order();
        order.id = mNextId++;
        order.cart = cart;
        order.source = source;
        JsonArray drivers = mData.getAsJsonArray("drivers");
        order.driverId = drivers.get(order.id % drivers.size()).getAsJsonObject().get("id").getAsString();
        if (in.get("delivery_address") != null && in.get("delivery_address").isJsonObject()) {
            cart.address = in.getAsJsonObject("delivery_address");
        }
        cart.order = order;
        moveStock(cart, cart.quantities, source, -1);
        me.balance -= cart.credits;
        me.totalOrders++;
        mOrders.put(order.id, order);
        return obj("order_id", order.id, "async", true, "display_referral", true);
    }

    /** Confirms (charges) a placed order; a card failure voids it, restoring stock and credit. */
    private void confirm(Order order) {
        Customer me = order.cart.customer;
        try {
            charge(me, "order " + order.id, order.cart.total, 424);
        } catch (ApiError e) {
            order.failed = true;
            release(order);
            throw e;
        }
        order.confirmed = true;
        order.confirmedAt = now();
        me.firstTime = false;
        Customer referrer = me.referredBy == null ? null : mCustomers.get(me.referredBy);
        if (referrer != null && me.totalOrders == 1) {
            referrer.balance += mData.getAsJsonObject("referral").get("referral_amount").getAsLong() * 100;
        }
    }

    private void release(Order order) {
        moveStock(order.cart, order.cart.quantities, order.source, 1);
        order.cart.customer.balance += order.cart.credits;
        order.cart.customer.totalOrders--;
    }

    private Reply orderStatus(Order order) {
        failIf(order.failed, 424, "Card declined", "Your card was declined.", CARD_ERROR);
        failIf(order.cancelled, 410, "Order cancelled", "This order was cancelled.");
        if (!order.confirmed && order.polls++ < mPendingPolls) {
            return json(202, obj("order_id", order.id, "status", "pending"));
        }
        if (!order.confirmed) {
            confirm(order);
        }
        return ok(obj("order_id", order.id, "status", "confirmed"));
    }

    private int statusIndex(Order order) {
        return !order.confirmed ? 0 : (int) Math.min(UNRATED, (now() - order.confirmedAt) / mStatusStepMillis);
    }

    private JsonObject cancelOrder(Order order, JsonObject in) {
        failIf(order.failed || order.cancelled, 422, "Already cancelled", "This order is no longer active.");
        failIf(statusIndex(order) >= DISPATCHED, 422, "Too late to cancel", "Your order is already on its way.");
        order.cancelled = true;
        order.cancelledReason = str(in, "cancelled_reason");
        release(order);
        if (order.confirmed && order.cart.total > 0) {
            charges.add(obj("customer_id", order.cart.customer.id, "kind", "refund " + order.id,
                    "amount", -order.cart.total, "at", date(now())));
        }
        return obj("order_id", order.id, "cancelled_reason", order.cancelledReason);
    }

    private Order currentOrder(Customer me) {
        Order current = null;
        for (Order o : mOrders.values()) {
            if (o.cart.customer == me && !o.failed && !o.cancelled && !o.rated) {
                current = o;
            }
        }
        return current;
    }

    private JsonObject track(Customer me) {
        Order order = currentOrder(me);
        if (order != null && !order.confirmed) {
            try {
                confirm(order);
            } catch (ApiError e) {
                order = null;
            }
        }
        failIf(order == null, 404, "No order", "You have no order in progress.");
        int index = statusIndex(order);
        Cart cart = order.cart;
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, Integer> e : cart.quantities.entrySet()) {
            items.add(itemJson(me, menuItem(e.getKey()), cart.mealId, cart.menuId, e.getValue()));
        }
        long deliveredAt = order.confirmedAt + DELIVERED * mStatusStepMillis;
        int left = (int) Math.max(0, (deliveredAt - now()) / MINUTE);
        JsonObject driver = copy(find("drivers", "id", order.driverId));
        double f = Math.max(0, Math.min(1, (now() - order.confirmedAt - DISPATCHED * mStatusStepMillis)
                / (double) ((DELIVERED - DISPATCHED) * mStatusStepMillis)));
        JsonArray kitchen = cart.city.getAsJsonArray("kitchen");
        driver.addProperty("latitude", kitchen.get(0).getAsDouble()
                + f * (num(cart.address, "latitude", 0) - kitchen.get(0).getAsDouble()));
        driver.addProperty("longitude", kitchen.get(1).getAsDouble()
                + f * (num(cart.address, "longitude", 0) - kitchen.get(1).getAsDouble()));
        JsonObject details = obj("order_id", String.valueOf(order.id), "cart_id", cart.id,
                "order_status", STATUSES[index], "last_computed_at", date(now()),
                "order_cancelling_enabled", index < DISPATCHED, "order_started", index >= STARTED,
                "driver_id", order.driverId, "delivery_address", cart.address, "menu_items", items,
                "eta", obj("min", left, "max", left + 10), "eta_text", left + "-" + (left + 10) + " min",
                "driver", driver);
        if (index == UNRATED) {
            details.add("rating", rating(order));
        }
        return details;
    }

    private JsonObject driverMessage(Customer me, JsonObject in) {
        Order order = currentOrder(me);
        failIf(order == null || !String.valueOf(order.id).equals(str(in, "order_id")), 404, "Order not found",
                "That order is not in progress.");
        failIf(isEmpty(str(in, "message")), 422, "Empty message", "Please write a message for your driver.");
        JsonObject entry = copy(in);
        entry.addProperty("driver_id", order.driverId);
        entry.addProperty("sent_at", date(now()));
        driverMessages.add(entry);
        return obj("status", "sent");
    }

    private Order unratedOrder(Customer me) {
        Order order = currentOrder(me);
        return order != null && statusIndex(order) == UNRATED ? order : null;
    }

    private JsonObject rating(Order order) {
        if (order.rating == null) {
            JsonObject reasons = mData.getAsJsonObject("reason_options");
            JsonArray items = new JsonArray();
            for (Integer id : order.cart.quantities.keySet()) {
                JsonObject item = menuItem(id);
                boolean meal = "meals".equals(str(item, "app_menu_category"));
                items.add(obj("menu_item_id", id, "title", item.get("title"), "photo_url", item.get("photo_url"),
                        "is_meal", meal, "type", "RatingItemMenuItem", "score", 0,
                        "reason_options", reasons.get("meal"), "reasons", new JsonArray()));
            }
            items.add(obj("title", "Delivery", "is_meal", false, "type", "RatingItemDelivery", "score", 0,
                    "reason_options", reasons.get("delivery"), "reasons", new JsonArray()));
            order.rating = obj("id", order.id, "order_id", order.id, "cart_id", order.cart.id, "items", items,
                    "tipping_available", true, "tip_amount_options", mData.get("tip_amount_options"));
        }
        return order.rating;
    }

    private JsonObject rate(Customer me, JsonObject in) {
        Order order = ownOrder(me, (int) num(in, "order_id", 0));
        failIf(order.rated || statusIndex(order) < DELIVERED, 422, "Can't rate",
                order.rated ? "You already rated this order." : "You can rate your order once it has arrived.");
        JsonArray scored = in.has("rating_items") ? in.getAsJsonArray("rating_items") : new JsonArray();
        for (JsonElement e : scored) {
            int score = (int) num(e.getAsJsonObject(), "score", 0);
            failIf(score < 1 || score > 3, 422, "Missing score", "Please rate every item.");
        }
        JsonObject rating = copy(rating(order));
        rating.add("rating_items", scored);
        rating.add("review", in.get("review"));
        rating.addProperty("declined", !in.has("rating_items"));
        order.rating = rating;
        order.rated = true;
        ratings.add(rating);
        return rating;
    }

    private JsonObject tip(Customer me, Cart cart, JsonObject in) {
        long amount = (long) num(in, "tip_amount", 0);
        failIf(cart.order == null || cart.order.failed || cart.order.cancelled || amount < 0, 422, "Can't tip",
                "There is no delivered order to tip for.");
        charge(me, "tip " + cart.order.id, amount - cart.order.tip, 422);
        cart.order.tip = amount;
        return obj("cart_id", cart.id, "tip_amount", amount);
    }

    /** Adds items to a placed order's cart until it has started; the difference is charged. */
    private JsonObject updateCart(Customer me, Cart cart, JsonObject in) {
        Order order = cart.order;
        failIf(order == null || order.failed || order.cancelled || statusIndex(order) >= STARTED, 422, "Too late",
                "Items can only be added before your order has started.");
        Map<Integer, Integer> added = new LinkedHashMap<>();
        for (JsonElement e : in.has("additional_items") ? in.getAsJsonArray("additional_items") : new JsonArray()) {
            int id = (int) num(e.getAsJsonObject(), "menu_item_id", 0);
            failIf(menuItem(id) == null, 422, "Not on the menu", "That dish is not on the menu.");
            added.put(id, (int) num(e.getAsJsonObject(), "quantity", 0));
        }
        pickSource(Collections.singletonList(stock(cart.menuId).get(order.source)), added);
        long oldTotal = cart.total, oldCredits = cart.credits;
        Map<Integer, Integer> before = new LinkedHashMap<>(cart.quantities);
        for (Map.Entry<Integer, Integer> e : added.entrySet()) {
            Integer had = before.get(e.getKey());
            cart.quantities.put(e.getKey(), e.getValue() + (had == null ? 0 : had));
        }
        price(cart, oldCredits + me.balance);
        try {
            charge(me, "order " + order.id + " addition", cart.total - oldTotal, 422);
        } catch (ApiError e) {
            cart.quantities = before;
            price(cart, oldCredits);
            throw e;
        }
        moveStock(cart, added, order.source, -1);
        me.balance -= cart.credits - oldCredits;
        return cartJson(cart);
    }

    // ---- payment, credits, gift cards, subscription ----

    /** Tokens look like tok_<brand>_<last4>_<month>_<year>; missing parts default to a Visa 4242 12/2030. */
    private JsonObject addCard(Customer me, JsonObject in) {
        String token = str(in, "stripe_token");
        failIf(token == null || !token.startsWith("tok_") || !mUsedCardTokens.add(token), 422, "Card not accepted",
                "The card could not be saved. Please try again.");
        // Brand, last four digits and expiry are read from the token's own text here. A Stripe
        // token id is opaque, and Stripe gives those card details with the token, not inside its
        // id.
        String[] parts = token.split("_");
        Card card = new Card();
        card.id = mNextId++;
        String brand = parts.length > 1 ? parts[1].toLowerCase(Locale.US) : "visa";
        card.brand = brand.startsWith("visa") ? "Visa" : brand.startsWith("amex") || brand.startsWith("american")
                ? "American Express" : brand.startsWith("master") ? "MasterCard" : brand.startsWith("discover")
                ? "Discover" : brand.startsWith("jcb") ? "JCB" : brand.startsWith("diners") ? "Diners Club" : "Other";
        card.last4 = parts.length > 2 && parts[2].matches("\\d{4}") ? parts[2] : "4242";
        card.expMonth = parts.length > 3 && parts[3].matches("\\d{1,2}") ? Integer.parseInt(parts[3]) : 12;
        card.expYear = parts.length > 4 && parts[4].matches("\\d{4}") ? Integer.parseInt(parts[4]) : 2030;
        card.declines = token.contains("0002");
        me.cards.add(card);
        if (bool(in, "default") || me.cards.size() == 1) {
            return setDefaultCard(me, card.id);
        }
        return obj("customer", customerJson(me));
    }

    private JsonObject setDefaultCard(Customer me, long id) {
        Card found = null;
        for (Card card : me.cards) {
            found = card.id == id ? card : found;
        }
        failIf(found == null, 404, "Card not found", "That card is not in your account.");
        for (Card card : me.cards) {
            card.isDefault = card == found;
        }
        return obj("customer", customerJson(me));
    }

    private JsonObject buyGiftCard(Customer me, JsonObject in) {
        long amount = (long) num(in, "amount", 0);
        failIf(!mData.getAsJsonArray("gift_card_amounts").contains(new JsonPrimitive(amount)), 422, "Invalid amount",
                "Please choose one of the gift card amounts.");
        String email = str(in, "recipient_email");
        failIf(email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 422, "Invalid email",
                "Please enter the recipient's email address.");
        charge(me, "gift card", amount, 422);
        String code = "GIFT-" + randomCode(6);
        mGiftCards.put(code, obj("code", code, "amount", amount, "buyer_id", me.id, "recipient_email", email.trim(),
                "message", str(in, "message"), "redeemed_by", null));
        return obj("amount", amount, "code", code, "recipient_email", email.trim());
    }

    private JsonObject redeem(Customer me, JsonObject in) {
        String code = String.valueOf(str(in, "code")).trim().toUpperCase(Locale.US);
        failIf(me.redeemed.contains(code), 422, "Already used", "You already used the code " + code + ".");
        JsonObject promo = find("promo_codes", "code", code), gift = mGiftCards.get(code);
        Customer referrer = null;
        for (Customer c : mCustomers.values()) {
            referrer = code.equalsIgnoreCase(c.referralCode) ? c : referrer;
        }
        String deviceKey = code + "|" + str(in, "device_uid");
        long amount = 0;
        String message;
        if (promo != null) {
            failIf(bool(promo, "expired"), 422, "Code expired", "The code " + code + " has expired.");
            failIf(bool(promo, "first_order_only") && (me.totalOrders > 0 || mDeviceRedemptions.contains(deviceKey)),
                    422, "First order only", "The code " + code + " is for a first order.");
            if (promo.has("trial_days")) {
                failIf(subscribed(me), 422, "Already subscribed", "You already have a subscription.");
                me.subscriptionStatus = "active";
                me.subscriptionEndsAt = now() + promo.get("trial_days").getAsLong() * DAY;
                message = "You got " + promo.get("trial_days").getAsInt() + " days of free delivery!";
            } else {
                amount = promo.get("amount").getAsLong();
                message = "You got " + dollars(amount) + " of credit!";
            }
        } else if (gift != null && gift.get("redeemed_by").isJsonNull()) {
            amount = gift.get("amount").getAsLong();
            gift.addProperty("redeemed_by", me.id);
            message = "Your gift card added " + dollars(amount) + " of credit!";
        } else if (referrer != null) {
            failIf(referrer == me || me.totalOrders > 0 || me.referredBy != null, 422, "Can't use this code",
                    referrer == me ? "That's your own referral code." : "Referral codes are for new customers.");
            me.referredBy = referrer.id;
            amount = mData.getAsJsonObject("referral").get("amount").getAsLong() * 100;
            message = "Thanks to " + referrer.firstName + ", you got " + dollars(amount) + " of credit!";
        } else {
            throw new ApiError(404, "Unknown code", "The code " + code + " is not valid.");
        }
        me.balance += amount;
        me.redeemed.add(code);
        mDeviceRedemptions.add(deviceKey);
        return obj("customer", customerJson(me), "credit", obj("message", message, "amount", amount, "code", code));
    }

    private long subscriptionDays() {
        return mData.get("subscription_days").getAsLong();
    }

    /** Ends a cancelled subscription at its end date and renews an active one (charging it). */
    private void refreshSubscription(Customer me) {
        while (subscribed(me) && now() >= me.subscriptionEndsAt) {
            if (me.subscriptionStatus.equals("active")) {
                try {
                    charge(me, "subscription", mData.getAsJsonObject("settings").get("subscription_cost").getAsLong()
                            * 100, 422);
                    me.subscriptionEndsAt += subscriptionDays() * DAY;
                    continue;
                } catch (ApiError e) {
                    // unpaid renewal ends the subscription
                }
            }
            me.subscriptionStatus = "inactive";
        }
    }

    private JsonObject subscribe(Customer me) {
        failIf(me.subscriptionStatus.equals("active"), 422, "Already subscribed",
                "Your subscription is already active.");
        if (me.subscriptionStatus.equals("inactive")) {
            charge(me, "subscription", mData.getAsJsonObject("settings").get("subscription_cost").getAsLong() * 100,
                    422);
            me.subscriptionEndsAt = now() + subscriptionDays() * DAY;
        } else if (defaultCard(me) == null) {
            throw new ApiError(422, "No card on file", "Please add a credit card.", CARD_ERROR);
        }
        me.subscriptionStatus = "active";
        return obj("customer", customerJson(me));
    }

    private JsonObject cancelSubscription(Customer me) {
        failIf(!me.subscriptionStatus.equals("active"), 422, "Not subscribed",
                "You have no active subscription to cancel.");
        me.subscriptionStatus = "pending";
        return obj("customer", customerJson(me));
    }
}
