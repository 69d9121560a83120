// Part of the replacement server (stands in for the app's backends): the state, in memory, and the REST handlers.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Accounts (phone and verify code, Facebook token, e-mail and password), tokens, profiles, events and
 * groups with their members, waiting lists and blocks, albums, uploads and notifications.
 * Replies are {"error":0,"message","data"}; a refusal is HTTP 200 with another error; oauth/token is bare.
 */
class Api {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int JOINED = 1, WAITING = 3, BLOCKED = 4, PER_PAGE = 10;

    static class User {
        int id;
        String phoneCode, telephone, username, email, passHash, about = "", fbToken, code, mailCode, newEmail, newPassHash;
        String created = now();
        Map<String, Object> avatar = image("");
        boolean verified;
        int groups = 1, chats = 1, events = 1;
        final List<Object> notes = new ArrayList<>();
    }

    /** A membership: joined, waiting for the leader, or blocked. */
    static class Mem {
        int id, userId, state;
        String created = now();
    }

    /** What events and groups share: a leader (userId), a limit, members and favourites. */
    static class Unit {
        int id, catId, userId, userMax, leaderSetting;
        String name, description, address, created = now(), updated = created;
        double lat, lng;
        List<Object> images = new ArrayList<>();
        final List<Mem> mems = new ArrayList<>();
        final Set<Integer> favs = new HashSet<>();

        Mem mem(int userId) {
            return mems.stream().filter(m -> m.userId == userId).findFirst().orElse(null);
        }

        int state(User u) {
            Mem m = mem(u.id);
            return m == null ? 0 : m.state;
        }

        int count() {
            return (int) mems.stream().filter(m -> m.state == JOINED).count();
        }

        boolean full() {
            return userMax > 0 && count() >= userMax;
        }
    }

    static class Ev extends Unit {
        int groupId;
        String start, end;
        final List<Object> points = new ArrayList<>(), album = new ArrayList<>();

        boolean ended() {
            return end != null && end.substring(0, Math.min(16, end.length())).compareTo(now().substring(0, 16)) < 0;
        }
    }

    static class Gr extends Unit {
        int leaderMax;
    }

    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    record Bare(int status, Object body) {}

    interface Handler {
        Object run(Req r) throws Exception;
    }

    record Route(String method, Pattern path, Handler h) {}

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Integer, Ev> events = new LinkedHashMap<>();
    final Map<Integer, Gr> groups = new LinkedHashMap<>();
    final Map<String, Req.Part> files = new HashMap<>();
    final JsonObject data = JsonParser.parseReader(new InputStreamReader(Api.class.getResourceAsStream("/data.json"), UTF_8)).getAsJsonObject();
    final List<Route> routes = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int seq;

    Api() {
        // the platform (no token, or the access_token on the e-mail routes), countries and uploaded files
        on("POST", "/oauth/token", this::token);
        on("POST", "/api/user/register", this::register);
        on("POST", "/api/user/register/facebook", this::facebook);
        on("PUT", "/api/user/(\\d+)/resend", r -> credentials(newCode(user(r.id())), false));
        on("PUT", "/api/user/(\\d+)/verify", this::verify);
        on("POST", "/api/user/(\\d+)/username", this::username);
        on("POST", "/api/user/(\\d+)/register/email", this::email);
        on("POST", "/api/user/(\\d+)/register/email/verify_code", this::emailVerify);
        on("GET", "/api/countries", r -> data.get("countries"));
        on("GET", "/files/(.+)", r -> need(404, files.get(r.m.group(1)), "No such file."));
        // the main API, with the Bearer token
        String v = "/api/v1/";
        on("GET", v + "users/profile", r -> profile(r.user));
        on("POST", v + "users/update", this::updateProfile);
        on("GET", v + "notifications", r -> config(r.user));
        on("POST", v + "notifications", this::setConfig);
        on("GET", v + "notifications/list", r -> page(r, reversed(r.user.notes)));
        on("GET", v + "ecategories", r -> data.get("ecategories"));
        on("GET", v + "gcategories", r -> data.get("gcategories"));
        on("POST", v + "events", this::createEvent);
        on("GET", v + "events", r -> page(r, json(sorted(events.values(), e -> !e.ended(), Comparator.comparing(e -> e.start)), r.user)));
        on("GET", v + "events/(\\d+)", r -> eventDetail(ev(r), r.user));
        on("GET", v + "events/user/map/(\\d+)", r -> page(r, mems(ev(r), JOINED)));
        on("GET", v + "events/waitting/(\\d+)", r -> page(r, mems(ev(r), WAITING)));
        on("GET", v + "events/related/(\\d+)", r -> page(r, json(related(ev(r), events.values()), r.user)));
        on("GET", v + "events/album/(\\d+)", r -> page(r, ev(r).album));
        on("POST", v + "events/upload-image", this::uploadAlbum);
        on("PUT", v + "events/(\\d+)/join", this::joinEvent);
        on("DELETE", v + "events/(\\d+)/join", this::leaveEvent);
        on("GET", v + "events/cancel/bending/(\\d+)", this::cancelPending);
        on("PUT", v + "events/fav/(\\d+)", this::favourite);
        on("POST", v + "events/accept", r -> manage(r, events, WAITING, JOINED));
        on("POST", v + "events/cancel/wait", r -> manage(r, events, WAITING, 0));
        on("POST", v + "events/block", r -> manage(r, events, JOINED, BLOCKED));
        on("GET", v + "search-events", r -> search(r, events.values()));
        on("POST", v + "groups", this::createGroup);
        on("POST", v + "upload", r -> image(store(r, need(422, first(r.files("image")), "The image field is required."))));
        on("GET", v + "groups", r -> page(r, json(newest(groups.values()), r.user)));
        on("GET", v + "groups/(\\d+)", r -> groupDetail(gr(r), r.user));
        on("POST", v + "groups/(\\d+)", this::updateGroup);
        on("GET", v + "groups/usermap/(\\d+)", r -> page(r, mems(gr(r), JOINED)));
        on("GET", v + "groups/waitting/(\\d+)", r -> page(r, mems(gr(r), WAITING)));
        on("GET", v + "groups/pending/(\\d+)", r -> mems(gr(r), WAITING));
        on("GET", v + "groups/related/(\\d+)", r -> page(r, json(related(gr(r), groups.values()), r.user)));
        on("GET", v + "groups/events/in-join/(\\d+)", r -> page(r, json(sorted(events.values(), e -> e.groupId == gr(r).id && !e.ended(), Comparator.comparing(e -> e.start)), r.user)));
        on("GET", v + "groups/events/join/(\\d+)", r -> page(r, json(sorted(events.values(), e -> e.groupId == gr(r).id && e.ended(), Comparator.comparing((Ev e) -> e.end).reversed()), r.user)));
        on("PUT", v + "groups/(\\d+)/join", r -> join(r, gr(r)));
        on("PUT", v + "groups/leavegroup/(\\d+)", this::leaveGroup);
        on("POST", v + "groups/accept", r -> manage(r, groups, WAITING, JOINED));
        on("POST", v + "groups/cancel/wait", r -> manage(r, groups, WAITING, 0));
        on("POST", v + "groups/del/user", r -> manage(r, groups, JOINED, 0));
        on("POST", v + "groups/block/user", r -> manage(r, groups, JOINED, BLOCKED));
        on("GET", v + "search-group", r -> search(r, groups.values()));
        on("GET", v + "mypage/events", this::myEvents);
        on("GET", v + "mypage/group", this::myGroups);
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), h));
    }

    void handle(HttpExchange x) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = new Req(x);
            synchronized (this) {
                out = dispatch(r);
            }
        } catch (Refuse e) {
            status = e.code == 401 || e.code == 404 ? e.code : 200;
            out = m("error", e.code, "message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = m("error", 500, "message", String.valueOf(e));
        }
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (out instanceof Req.Part f) {
            type = f.type();
            body = f.data();
        } else {
            if (out instanceof Bare b) {
                status = b.status();
                out = b.body();
            }
            body = GSON.toJson(out).getBytes(UTF_8);
        }
        System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + status);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    Object dispatch(Req r) throws Exception {
        for (Route rt : routes) {
            Matcher mt = rt.path().matcher(r.path);
            if (!rt.method().equals(r.method) || !mt.matches()) continue;
            r.m = mt;
            r.user = tokens.get(r.bearer);
            if (r.path.startsWith("/api/v1/")) need(401, r.user, "Unauthenticated.");
            Object o = rt.h().run(r);
            return o instanceof Bare || o instanceof Req.Part ? o : m("error", 0, "message", "OK", "data", o);
        }
        throw new Refuse(404, "No route for " + r.method + " " + r.path);
    }

    // ---- accounts ----

    Object token(Req r) {
        String name = r.s("username"), password = r.s("password");
        User u = find(users.values(), x -> name != null && (name.equalsIgnoreCase(x.email) || name.equalsIgnoreCase(login(x))));
        if (u == null || password == null || !(password.equals(u.passHash) || hash(password).equals(u.passHash))) {
            return new Bare(401, m("error", "invalid_credentials", "message", "The user credentials were incorrect."));
        }
        String token = secret(), access = secret();
        tokens.put(token, u);
        tokens.put(access, u);
        return new Bare(200, m("token_type", "Bearer", "expires_in", 30 * 24 * 3600, "access_token", access, "refresh_token", secret(), "token", token));
    }

    Object register(Req r) {
        String code = r.s("phone_code"), tel = r.s("telephone");
        need(422, !blank(code) && !blank(tel), "The phone number is required.");
        User u = find(users.values(), x -> code.equals(x.phoneCode) && tel.equals(x.telephone));
        boolean exist = u != null && u.username != null;
        if (u == null) {
            u = newUser();
            u.phoneCode = code;
            u.telephone = tel;
        }
        Map<String, Object> reply = m("id", newCode(u).id, "verify_code", Integer.parseInt(u.code), "is_exist", exist);
        System.out.println("SMS to " + code + tel + ": verify code " + u.code);
        return reply;
    }

    Object verify(Req r) {
        User u = user(r.id());
        need(u.code != null && u.code.equals(r.s("verify_code")), "The verify code is incorrect.");
        u.verified = true;
        u.code = null;
        Map<String, Object> p = profile(u);
        p.putAll(credentials(u, true));
        return p;
    }

    Object username(Req r) {
        User u = user(r.id());
        need(u.verified, "The phone number is not verified.");
        need(422, !blank(r.s("username")), "The username field is required.");
        u.username = r.s("username");
        Req.Part avatar = first(r.files("avatar"));
        if (avatar != null) u.avatar = image(store(r, avatar));
        return credentials(u, true);
    }

    Object facebook(Req r) {
        String token = r.s("access_token");
        need(422, !blank(token), "The access token is required.");
        User u = find(users.values(), x -> token.equals(x.fbToken));
        if (u == null) {
            u = newUser();
            u.fbToken = token;
            u.verified = true;
            u.username = "Facebook user " + u.id;
        }
        return credentials(u, true);
    }

    /** The e-mail and password are kept aside until the code sent to the address comes back. */
    Object email(Req r) {
        User u = r.user != null ? r.user : user(r.id());
        String mail = r.s("email"), password = r.s("password");
        need(422, mail != null && mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "The email must be a valid email address.");
        need(422, !blank(password), "The password field is required.");
        need(422, password.equals(r.s("password_confirmation")), "The password confirmation does not match.");
        need(422, find(users.values(), x -> x != u && mail.equalsIgnoreCase(x.email)) == null, "The email has already been taken.");
        u.newEmail = mail;
        u.newPassHash = hash(password);
        u.mailCode = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("Mail to " + mail + ": verify code " + u.mailCode);
        Map<String, Object> p = person(u);
        p.put("email", mail);
        p.put("verify_code", Integer.parseInt(u.mailCode));
        return p;
    }

    Object emailVerify(Req r) {
        User u = r.user != null ? r.user : user(r.id());
        need(u.mailCode != null && u.mailCode.equals(r.s("verify_code")), "The verify code is incorrect.");
        u.email = u.newEmail;
        u.passHash = u.newPassHash;
        u.mailCode = null;
        Map<String, Object> p = person(u);
        p.put("email", u.email);
        return p;
    }

    Object updateProfile(Req r) {
        User u = r.user;
        if (!blank(r.s("username"))) u.username = r.s("username");
        if (r.s("about") != null) u.about = r.s("about");
        Req.Part avatar = first(r.files("avatar"));
        if (avatar != null) u.avatar = image(store(r, avatar));
        return profile(u);
    }

    Object config(User u) {
        return m("groups", u.groups == 1, "chats", u.chats == 1, "events", u.events == 1);
    }

    Object setConfig(Req r) {
        User u = r.user;
        u.groups = r.i("groups", u.groups);
        u.chats = r.i("chats", u.chats);
        u.events = r.i("events", u.events);
        return config(u);
    }

    User newUser() {
        User u = new User();
        u.id = ++seq;
        u.passHash = hash(secret());
        users.put(u.id, u);
        return u;
    }

    User newCode(User u) {
        u.code = String.valueOf(1000 + random.nextInt(9000));
        return u;
    }

    /** The login name: the e-mail, or for an account without one a name made from its id. */
    static String login(User u) {
        return u.email != null ? u.email : "user" + u.id + "@matching.invalid";
    }

    Map<String, Object> credentials(User u, boolean secret) {
        Map<String, Object> c = m("id", u.id, "username", u.username, "avatar", u.avatar);
        if (u.code != null) c.put("verify_code", Integer.parseInt(u.code));
        if (secret) {
            c.put("email", login(u));
            c.put("password_hash", u.passHash);
        }
        return c;
    }

    // ---- events and groups ----

    Object createEvent(Req r) {
        Ev e = fill(new Ev(), r);
        e.start = need(422, r.s("date_start"), "The date start field is required.");
        e.end = need(422, r.s("date_end"), "The date end field is required.");
        need(422, e.end.compareTo(e.start) >= 0, "The date end must be after the date start.");
        e.groupId = r.i("group_id", 0);
        Gr g = groups.get(e.groupId);
        need(g == null || g.userId == r.user.id, "Only the group's leader can create its events.");
        List<String> texts = r.all("prpoint_content[]");
        List<Req.Part> pictures = r.files("prpoint_image[]");
        for (int i = 0; i < Math.max(texts.size(), pictures.size()); i++) {
            e.points.add(m("id", ++seq, "type", i == 0 ? 1 : 0, "content", i < texts.size() ? texts.get(i) : "",
                    "images", image(i < pictures.size() ? store(r, pictures.get(i)) : "")));
        }
        events.put(e.id, e);
        Map<String, Object> j = eventJson(e, r.user, null);
        j.put("groups", groupInEvent(g));
        return j;
    }

    Object createGroup(Req r) {
        Gr g = fill(new Gr(), r);
        g.leaderMax = r.i("leader_max", 1);
        groups.put(g.id, g);
        return m("id", g.id, "cat_id", g.catId, "name", g.name, "images", cover(g), "created_at", g.created, "updated_at", g.updated, "address", g.address);
    }

    /** The fields events and groups share, from the create form; the creator leads and is the first member. */
    <U extends Unit> U fill(U u, Req r) {
        u.id = ++seq;
        u.name = r.s("name");
        need(422, !blank(u.name), "The name field is required.");
        u.description = r.s("description");
        u.address = r.s("address");
        u.catId = r.i("cat_id", 0);
        u.lat = r.d("lat", 0);
        u.lng = r.d("long", 0);
        u.userMax = r.i("user_max", 0);
        u.leaderSetting = r.i("leader_setting", 0);
        u.userId = r.user.id;
        for (Req.Part p : r.files("images[]")) u.images.add(image(store(r, p)));
        u.mems.add(newMem(r.user.id, JOINED));
        return u;
    }

    Object updateGroup(Req r) {
        Gr g = lead(gr(r), r.user);
        if (!blank(r.s("name"))) g.name = r.s("name");
        if (r.has("description")) g.description = r.s("description");
        if (r.has("address")) g.address = r.s("address");
        g.catId = r.i("cat_id", g.catId);
        g.userMax = r.i("user_max", g.userMax);
        g.leaderMax = r.i("leader_max", g.leaderMax);
        g.lat = r.d("lat", g.lat);
        g.lng = r.d("long", g.lng);
        JsonElement images = r.json.get("images");
        if (images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0) g.images = GSON.fromJson(images, List.class);
        int setting = r.i("leader_setting", g.leaderSetting);
        if (g.leaderSetting == 1 && setting == 0) {
            // no more approval: those waiting come in
            for (Mem m : g.mems) if (m.state == WAITING) m.state = JOINED;
        }
        g.leaderSetting = setting;
        g.updated = now();
        return groupJson(g, r.user, null);
    }

    Object uploadAlbum(Req r) {
        Ev e = need(events.get(r.i("id", 0)), "The event does not exist.");
        need(e.userId == r.user.id || e.state(r.user) == JOINED, "Only the event's members can add photos.");
        List<Object> added = new ArrayList<>();
        for (Req.Part p : r.files("images[]")) {
            added.add(m("id", ++seq, "event_id", e.id, "images", image(store(r, p)), "delete_flag", 0, "created_at", now(), "updated_at", now()));
        }
        need(422, !added.isEmpty(), "The images field is required.");
        e.album.addAll(added);
        return added;
    }

    Object joinEvent(Req r) {
        Ev e = ev(r);
        need(!e.ended(), "The event has ended.");
        return join(r, e);
    }

    /** Joins, or waits for the leader when the leader confirms members (leader_setting 1). */
    Object join(Req r, Unit u) {
        User me = r.user;
        need(u.mem(me.id) == null, u.state(me) == BLOCKED ? "You have been blocked." : "You have already asked to join.");
        need(!u.full(), "The number of members has reached the limit.");
        Mem m = newMem(me.id, u.leaderSetting == 1 ? WAITING : JOINED);
        u.mems.add(m);
        notify(users.get(u.userId), u, me.username + (m.state == JOINED ? " joined " : " asks to join ") + u.name);
        Map<String, Object> j = memJson(u, m);
        j.put("message", m.state == JOINED ? "Joined" : "Waiting for the leader's confirmation");
        return j;
    }

    Object leaveEvent(Req r) {
        Ev e = ev(r);
        Mem m = need(e.mem(r.user.id), "You have not joined this event.");
        need(m.state == JOINED, "You have not joined this event.");
        need(e.userId != r.user.id, "The leader can't leave the event.");
        e.mems.remove(m);
        return m("id", m.id, "user_id", m.userId, "event_id", e.id, "is_join", 0, "created_at", m.created, "updated_at", now());
    }

    Object cancelPending(Req r) {
        Ev e = ev(r);
        Mem m = e.mem(r.user.id);
        need(m != null && m.state == WAITING, "There is no request to cancel.");
        e.mems.remove(m);
        return m("message", "Cancelled");
    }

    Object favourite(Req r) {
        Ev e = ev(r);
        if (!e.favs.remove(r.user.id)) e.favs.add(r.user.id);
        return eventJson(e, r.user, null);
    }

    /** Leaving a group; a leader hands the group to the longest-standing member. */
    Object leaveGroup(Req r) {
        Gr g = gr(r);
        Mem m = g.mem(r.user.id);
        need(m != null && m.state == JOINED, "You have not joined this group.");
        if (g.userId == r.user.id) {
            Mem next = need(find(g.mems, x -> x != m && x.state == JOINED), "The leader is the group's only member.");
            g.userId = next.userId;
        }
        g.mems.remove(m);
        return m("message", "Leave group successfully");
    }

    /** The leader's accept, reject, delete and block: moves the listed memberships from one state to another (0: out). */
    Object manage(Req r, Map<Integer, ? extends Unit> all, int from, int to) {
        int unitId = 0;
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            if (e.getValue().isJsonArray()) for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsInt());
            else if (e.getValue().isJsonPrimitive() && unitId == 0) unitId = e.getValue().getAsInt();
        }
        Unit u = lead(need(all.get(unitId), "Not found."), r.user);
        List<Mem> picked = new ArrayList<>();
        for (int id : ids) {
            Mem m = need(find(u.mems, x -> x.id == id && x.state == from), "The member is not on the list.");
            need(m.userId != u.userId, "The leader can't be removed.");
            picked.add(m);
        }
        need(to != JOINED || u.userMax == 0 || u.count() + picked.size() <= u.userMax, "Too many users for the limit.");
        for (Mem m : picked) {
            if (to == 0) u.mems.remove(m);
            else m.state = to;
            if (to == JOINED) notify(users.get(m.userId), u, "You joined " + u.name);
        }
        return m("message", to == JOINED ? "Accept successfully" : "Successfully");
    }

    /**
     * Searches: nomination (popular ones the caller hasn't joined), favorite, cat, name, and near
     * long/lat (within distance km when given). With page the reply is paged, without it a plain list.
     */
    Object search(Req r, Collection<? extends Unit> all) {
        User me = r.user;
        Double lat = r.d("lat"), lng = r.d("long"), km = r.d("distance");
        String name = r.s("name");
        List<Unit> found = new ArrayList<>(newest(all));
        if (r.has("nomination")) {
            found.removeIf(u -> u.state(me) != 0);
            found.sort(Comparator.comparingInt(Unit::count).reversed());
        }
        if (r.has("favorite")) found.removeIf(u -> !u.favs.contains(me.id));
        if (r.has("cat")) found.removeIf(u -> u.catId != r.i("cat", 0));
        if (name != null) found.removeIf(u -> !contains(u.name, name) && !contains(u.description, name) && !contains(u.address, name));
        List<Object> out = new ArrayList<>();
        if (lat != null && lng != null) {
            Map<Unit, Double> far = new HashMap<>();
            for (Unit u : found) far.put(u, km(lat, lng, u.lat, u.lng));
            if (km != null) found.removeIf(u -> far.get(u) > km);
            found.sort(Comparator.comparing(far::get));
            for (Unit u : found) out.add(unitJson(u, me, far.get(u)));
        } else {
            for (Unit u : found) out.add(unitJson(u, me, null));
        }
        return r.has("page") ? page(r, out) : out;
    }

    Object myEvents(Req r) {
        List<Object> out = new ArrayList<>();
        for (Ev e : newest(events.values())) {
            int s = e.state(r.user);
            if (s == JOINED || s == WAITING) out.add(m("event_id", e.id, "information", eventJson(e, r.user, null)));
        }
        return page(r, out);
    }

    Object myGroups(Req r) {
        List<Object> out = new ArrayList<>();
        for (Gr g : newest(groups.values())) {
            Mem m = g.mem(r.user.id);
            if (m != null && m.state == JOINED) {
                out.add(m("id", m.id, "group_id", g.id, "is_leader", g.userId == r.user.id, "created", m.created, "group", groupJson(g, r.user, null)));
            }
        }
        return page(r, out);
    }

    void notify(User to, Unit u, String text) {
        if (to == null || (u instanceof Ev ? to.events : to.groups) == 0) return;
        to.notes.add(m("id", ++seq, "name", u.name, "description", text, "images", cover(u), "created", now(), "type", u instanceof Ev ? 3 : 2));
    }

    // ---- JSON shapes ----

    /** One shape for Member, User and UserProfile as UserData reads it. */
    Map<String, Object> person(User u) {
        Object thumb = u.avatar.get("thumb");
        return m("id", u.id, "username", u.username, "avatar", u.avatar, "large", thumb, "tiny", thumb, "about", u.about);
    }

    Map<String, Object> profile(User u) {
        return m("id", u.id, "uid", u.id, "username", u.username, "name", u.username, "email", u.email, "phone_code", u.phoneCode,
                "telephone", u.telephone, "allow_add_friend", true, "avatar", u.avatar, "created_at", u.created, "updated_at", u.created,
                "about", u.about, "is_verified", u.verified);
    }

    /** A membership, readable as MemberEvent, UserData (its profile is "user"), EventUserMap and GroupLeaderMap. */
    Map<String, Object> memJson(Unit u, Mem m) {
        User who = users.get(m.userId);
        return m("id", m.id, "user_id", m.userId, u instanceof Ev ? "event_id" : "group_id", u.id, "is_join", m.state, "status", m.state,
                "is_parent", m.userId == u.userId ? 1 : 0, "delete_flag", 0, "created_at", m.created, "updated_at", m.created,
                "user", person(who));
    }

    List<Object> mems(Unit u, int state) {
        List<Object> out = new ArrayList<>();
        for (Mem m : u.mems) if (m.state == state) out.add(memJson(u, m));
        return out;
    }

    /**
     * Event status for the caller: 0 may join, 1 joined, 2 joined and over (album), 3 can't join,
     * 4 leader, 5 waiting for the leader.
     */
    static int status(Ev e, User me) {
        int s = e.state(me);
        if (e.userId == me.id) return 4;
        if (s == JOINED) return e.ended() ? 2 : 1;
        if (s == WAITING) return 5;
        return s == BLOCKED || e.ended() || e.full() ? 3 : 0;
    }

    /** Group status for the caller: 0 may join, 1 member, 2 waiting, blocked or full, 3 leader. */
    static int status(Gr g, User me) {
        int s = g.state(me);
        if (g.userId == me.id) return 3;
        if (s == JOINED) return 1;
        return s != 0 || g.full() ? 2 : 0;
    }

    Map<String, Object> eventJson(Ev e, User me, Double distance) {
        Gr g = groups.get(e.groupId);
        JsonObject cat = category("ecategories", e.catId);
        Map<String, Object> j = unitFields(e, me, distance);
        j.putAll(m("group_id", e.groupId, "status", status(e, me), "date_start", e.start, "date_end", e.end, "leader_max", 1,
                "isLead", e.userId == me.id, "event_category", cat, "name_category", cat.get("name").getAsString(),
                "user_map_event", e.count(), "name_group", g == null ? null : g.name,
                "groups", g == null ? null : m("id", g.id, "name", g.name, "images", g.images), "users", person(users.get(e.userId))));
        return j;
    }

    Map<String, Object> eventDetail(Ev e, User me) {
        Map<String, Object> j = eventJson(e, me, null);
        j.put("images", e.images.isEmpty() ? List.of(image("")) : e.images);
        j.put("groups", groupInEvent(groups.get(e.groupId)));
        j.put("pr_point_event", e.points);
        j.put("event_users_maps", mems(e, JOINED));
        return j;
    }

    Map<String, Object> groupInEvent(Gr g) {
        return g == null ? null : m("id", g.id, "name", g.name, "images", cover(g), "user_map_group", g.count());
    }

    Map<String, Object> groupJson(Gr g, User me, Double distance) {
        JsonObject cat = category("gcategories", g.catId);
        Map<String, Object> j = unitFields(g, me, distance);
        j.putAll(m("status", status(g, me), "leader_max", g.leaderMax, "isLead", g.userId == me.id, "groupcategory", cat,
                "name_category", cat.get("name").getAsString(), "user_map_group", g.count()));
        return j;
    }

    Map<String, Object> groupDetail(Gr g, User me) {
        Map<String, Object> j = groupJson(g, me, null);
        j.put("images", g.images.isEmpty() ? List.of(image("")) : g.images);
        j.put("is_leader", g.userId == me.id);
        List<Object> leaderFirst = mems(g, JOINED);
        leaderFirst.sort(Comparator.comparing(o -> ((Map<?, ?>) o).get("is_parent").equals(1) ? 0 : 1));
        j.put("group_leader_map", leaderFirst);
        return j;
    }

    Map<String, Object> unitFields(Unit u, User me, Double distance) {
        Map<String, Object> j = m("id", u.id, "cat_id", u.catId, "name", u.name, "address", u.address, "description", u.description,
                "images", cover(u), "user_id", u.userId, "long", u.lng, "lat", u.lat, "user_max", u.userMax, "leader_setting", u.leaderSetting,
                "created_at", u.created, "updated_at", u.updated, "created", u.created, "is_fav", u.favs.contains(me.id) ? 1 : 0,
                "is_nomination", 0, "block", u.state(me) == BLOCKED ? 1 : 0, "delete_flag", 0);
        if (distance != null) j.put("distance", distance);
        return j;
    }

    Object unitJson(Unit u, User me, Double distance) {
        return u instanceof Ev e ? eventJson(e, me, distance) : groupJson((Gr) u, me, distance);
    }

    List<Object> json(List<? extends Unit> units, User me) {
        List<Object> out = new ArrayList<>();
        for (Unit u : units) out.add(unitJson(u, me, null));
        return out;
    }

    JsonObject category(String kind, int id) {
        for (JsonElement c : data.getAsJsonArray(kind)) if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
        JsonObject none = new JsonObject();
        none.addProperty("id", id);
        none.addProperty("name", "");
        return none;
    }

    static Map<String, Object> image(String url) {
        return m("origin", url, "large", url, "thumb", url, "tiny", url);
    }

    static Object cover(Unit u) {
        return u.images.isEmpty() ? image(null) : u.images.get(0);
    }

    /** A page: {total, per_page, current_page, last_page, next/prev_page_url, from, to, data}; all of it when no page is asked. */
    static Map<String, Object> page(Req r, List<?> all) {
        int per = r.has("page") ? PER_PAGE : Math.max(1, all.size()), last = Math.max(1, (all.size() + per - 1) / per);
        int p = Math.max(1, r.i("page", 1)), from = Math.min(all.size(), (p - 1) * per), to = Math.min(all.size(), from + per);
        String url = "http://" + r.host + r.path + "?page=";
        return m("total", all.size(), "per_page", per, "current_page", p, "last_page", last,
                "next_page_url", p < last ? url + (p + 1) : null, "prev_page_url", p > 1 ? url + (p - 1) : null,
                "from", from + 1, "to", to, "data", new ArrayList<>(all.subList(from, to)));
    }

    // ---- helpers ----

    Ev ev(Req r) {
        return need(events.get(r.id()), "The event does not exist.");
    }

    Gr gr(Req r) {
        return need(groups.get(r.id()), "The group does not exist.");
    }

    User user(int id) {
        return need(users.get(id), "The user does not exist.");
    }

    <U extends Unit> U lead(U u, User me) {
        need(u.userId == me.id, "Only the leader can do this.");
        return u;
    }

    Mem newMem(int userId, int state) {
        Mem m = new Mem();
        m.id = ++seq;
        m.userId = userId;
        m.state = state;
        return m;
    }

    String store(Req r, Req.Part p) {
        String name = ++seq + "-" + p.name().replaceAll("[^A-Za-z0-9._-]", "_");
        String type = p.type() != null && p.type().startsWith("image/") ? p.type()
                : name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
        files.put(name, new Req.Part(name, type, p.data()));
        return "http://" + r.host + "/files/" + name;
    }

    static <U extends Unit> List<U> newest(Collection<U> all) {
        List<U> out = new ArrayList<>(all);
        out.sort(Comparator.comparingInt((U u) -> u.id).reversed());
        return out;
    }

    static <U extends Unit> List<U> sorted(Collection<U> all, Predicate<U> keep, Comparator<U> order) {
        List<U> out = new ArrayList<>(all);
        out.removeIf(keep.negate());
        out.sort(order);
        return out;
    }

    /** Same category, or for events the same group; newest first. */
    static <U extends Unit> List<U> related(U u, Collection<U> all) {
        List<U> out = newest(all);
        out.removeIf(x -> x == u || (x.catId != u.catId && !(u instanceof Ev e && e.groupId != 0 && ((Ev) x).groupId == e.groupId)));
        return out;
    }

    static List<Object> reversed(List<Object> list) {
        List<Object> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    static <T> T find(Collection<T> all, Predicate<T> p) {
        return all.stream().filter(p).findFirst().orElse(null);
    }

    static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean contains(String s, String part) {
        return s != null && s.toLowerCase().contains(part.toLowerCase());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static <T> T need(int code, T value, String message) {
        if (value == null) throw new Refuse(code, message);
        return value;
    }

    static <T> T need(T value, String message) {
        return need(1, value, message);
    }

    static void need(int code, boolean ok, String message) {
        if (!ok) throw new Refuse(code, message);
    }

    static void need(boolean ok, String message) {
        need(1, ok, message);
    }

    String secret() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String hash(String s) {
        try {
            return "sha256:" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(("matching:" + s).getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
