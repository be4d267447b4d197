// Stand-in for the com.vk API server (VKApiManager, the superapp services): part of
// MailApiStubServer, on its port at /method/{method}; the mini apps' pages are at /app/{id}.
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Form POSTs to /method/{method}, answered {"response": ...} or {"error": {"error_code",
 * "error_msg"}}. The users are the mail accounts of the server (signed in with login and
 * password, each with a user id and an identity card); the mini apps and games are a catalog
 * kept here. Nothing can be bought: orders.* are refused.
 */
final class VkApi {

    static final int UNKNOWN_METHOD = 3;
    static final int AUTH_FAILED = 5;
    static final int ACCESS_DENIED = 15;
    static final int INVALID_PARAM = 100;
    static final int NOT_FOUND = 104;
    static final String[] LABELS = {"home", "work", "personal", "other"};

    private final MailApiStubServer server;
    private final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, String> exchangeTokens = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new LinkedHashMap<>();
    private final List<JsonObject> apps = new ArrayList<>();
    final List<JsonElement> events = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final AuthData authData = new AuthData();
    private final List<String> animations = new ArrayList<>();

    VkApi(MailApiStubServer server) {
        this.server = server;
        addApp("games", "Solitaire", "A card game");
        addApp("games", "Sudoku", "Numbers on a grid");
        addApp("mini_apps", "Weather", "The forecast");
        addApp("mini_apps", "Notes", "Short notes");
    }

    /**
     * Keeps an animation of the superapp (a Lottie JSON), served at /upload/{key} like an upload;
     * superApp.getAnimations lists the links of those kept.
     */
    void addAnimation(String name, byte[] lottie) {
        uploads.put("animation-" + name, lottie);
        animations.add("animation-" + name);
    }

    private void addApp(String section, String title, String description) {
        JsonObject app = new JsonObject();
        app.addProperty("id", apps.size() + 1);
        app.addProperty("title", title);
        app.addProperty("description", description);
        app.addProperty("section", section);
        app.add("icon", new JsonArray());
        apps.add(app);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/upload/")) {
            // A multipart form with one file: its bytes are kept under the upload's key, and a GET
            // gives them back.
            String key = path.substring(8);
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (exchange.getRequestMethod().equals("GET") && uploads.get(key) != null) {
                exchange.sendResponseHeaders(200, uploads.get(key).length);
                exchange.getResponseBody().write(uploads.get(key));
                exchange.close();
                return;
            }
            int start = form.indexOf("\r\n\r\n") + 4;
            int end = form.lastIndexOf("\r\n--");
            JsonObject uploaded = new JsonObject();
            synchronized (server) {
                if (start > 3 && end >= start && uploads.containsKey(key)) {
                    byte[] photo = form.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
                    uploads.put(key, photo);
                    uploaded.addProperty("server", 1);
                    uploaded.addProperty("photo", key);
                    uploaded.addProperty("hash", Integer.toHexString(Arrays.hashCode(photo)));
                }
            }
            MailApiStubServer.send(exchange, uploaded.size() > 0 ? 200 : 404, uploaded.toString());
            return;
        }
        if (path.startsWith("/app/")) {
            JsonObject app = findApp(path.substring(5));
            String title = app != null ? app.get("title").getAsString() : "Not found";
            byte[] page = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(app != null ? 200 : 404, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // Parameters are read only from the form body. The real VK API also takes them from the
        // query string of a GET.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (!parts[0].isEmpty()) {
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        JsonObject answer = new JsonObject();
        try {
            synchronized (server) {
                // The version parameter v is never read here. The real VK API requires it with
                // every call.
                answer.add("response", answer(path.substring("/method/".length()), params, base));
            }
        } catch (RuntimeException e) {
            // The error object carries only error_code and error_msg. The real VK API also returns
            // the request_params of the failed call.
            JsonObject error = new JsonObject();
            error.addProperty("error_code", e instanceof ApiError ? ((ApiError) e).code : INVALID_PARAM);
            error.addProperty("error_msg", e instanceof ApiError ? e.getMessage() : "Invalid parameters: " + e);
            answer.add("error", error);
        }
        MailApiStubServer.send(exchange, 200, answer.toString());
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JsonElement answer(String method, Map<String, String> params, String base) {
        switch (method) {
            case "auth.auth":
                MailApiStubServer.Account account = server.accounts.get(params.getOrDefault("username", "").toLowerCase());
                if (!"password".equals(params.get("grant_type")) || account == null
                        || !account.password.equals(params.get("password"))) {
                    throw new ApiError(AUTH_FAILED, "User authorization failed: invalid login or password");
                }
                return signIn(account);
            case "auth.authByAccessToken":
                return signIn(user(params));
            case "auth.checkSilentToken":
            case "auth.authByExchangeToken":
            case "auth.getExchangeTokenInfo":
                return exchange(method, params);
            case "apps.getGamesCatalog":
                JsonObject page = new JsonObject();
                page.add("featured", section("games", 0, 1, base).get("items"));
                JsonArray sections = new JsonArray();
                sections.add(section("games", 0, 100, base));
                page.add("sections", sections);
                return page;
            case "apps.getMiniAppsCatalog":
                JsonObject catalog = new JsonObject();
                catalog.add("sections", new JsonArray());
                catalog.getAsJsonArray("sections").add(section("mini_apps", 0, 100, base));
                catalog.getAsJsonArray("sections").add(section("games", 0, 100, base));
                // The identity section holds no apps: it opens the user's identity card.
                JsonObject identity = new JsonObject();
                identity.addProperty("id", "identity");
                identity.addProperty("title", "Identity card");
                catalog.getAsJsonArray("sections").add(identity);
                return catalog;
            case "apps.getSection":
                return section(params.get("section_id"), Integer.parseInt(params.getOrDefault("offset", "0")),
                        Integer.parseInt(params.getOrDefault("count", "100")), base);
            case "apps.resolveByUrl":
                String url = params.getOrDefault("url", "");
                JsonObject app = url.startsWith(base + "/app/") ? findApp(url.substring(base.length() + 5)) : null;
                if (app == null) {
                    throw new ApiError(NOT_FOUND, "Not found: " + url);
                }
                JsonObject resolved = new JsonObject();
                resolved.add("app", withUrl(app, base));
                return resolved;
            case "apps.needToShowAction":
                return new JsonObject();
            case "statEvents.add":
            case "statEvents.addAnonymously":
            case "statEvents.addSAKMobile":
            case "statEvents.addSAKMobileAnonymously":
            case "statEvents.addSAKWeb":
            case "statEvents.addSAKWebAnonymously":
                JsonParser.parseString(params.get("events")).getAsJsonArray().forEach(events::add);
                JsonObject added = new JsonObject();
                added.add("failed_ids", new JsonArray());
                return added;
            case "stats.trackEvents":
            case "stats.trackVisitor":
                events.add(JsonParser.parseString(params.getOrDefault("events", "{\"visitor\":" + params.get("app_id") + "}")));
                return JsonParser.parseString("1");
            default:
                // The real API has orders.* methods. Here every one of them fails with access
                // denied, whatever its parameters.
                if (method.startsWith("orders.")) {
                    throw new ApiError(ACCESS_DENIED, "Access denied: nothing can be bought here");
                }
                return userMethod(method, params, user(params), base);
        }
    }

    private MailApiStubServer.Account user(Map<String, String> params) {
        String login = tokens.get(params.getOrDefault("access_token", ""));
        MailApiStubServer.Account account = login != null ? server.accounts.get(login) : null;
        if (account == null) {
            throw new ApiError(AUTH_FAILED, "User authorization failed: invalid access_token");
        }
        return account;
    }

    JsonObject signIn(MailApiStubServer.Account account) {
        String token = UUID.randomUUID().toString();
        String exchangeToken = UUID.randomUUID().toString();
        tokens.put(token, account.login);
        exchangeTokens.put(exchangeToken, account.login);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("user_id", account.vkId);
        answer.addProperty("exchange_token", exchangeToken);
        return answer;
    }

    /**
     * An exchange token (or silent token) names the user that signed in with it: it signs in again,
     * or tells who the user is and how many letters are unread.
     */
    private JsonObject exchange(String method, Map<String, String> params) {
        String token = params.getOrDefault(method.equals("auth.checkSilentToken") ? "token" : "exchange_token", "");
        MailApiStubServer.Account account = server.accounts.get(String.valueOf(exchangeTokens.get(token)));
        if (account == null || params.containsKey("user_id") && !params.get("user_id").equals(String.valueOf(account.vkId))) {
            throw new ApiError(AUTH_FAILED, "User authorization failed: invalid exchange token");
        }
        if (!method.equals("auth.getExchangeTokenInfo")) {
            return signIn(account);
        }
        JsonObject info = new JsonObject();
        info.add("profile", profile(account));
        info.addProperty("notifications_count", account.letters.stream().filter(l -> l.unread).count());
        return info;
    }

    private static JsonObject profile(MailApiStubServer.Account account) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", account.vkId);
        profile.addProperty("first_name", account.first_name);
        profile.addProperty("last_name", account.last_name);
        return profile;
    }

    private JsonObject findApp(String id) {
        for (JsonObject app : apps) {
            if (app.get("id").getAsString().equals(id)) {
                return app;
            }
        }
        return null;
    }

    private static JsonObject withUrl(JsonObject app, String base) {
        JsonObject copy = app.deepCopy();
        copy.addProperty("webview_url", base + "/app/" + app.get("id").getAsString());
        return copy;
    }

    private JsonObject section(String id, int offset, int count, String base) {
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonObject app : apps) {
            if (app.get("section").getAsString().equals(id) && total++ >= offset && items.size() < count) {
                items.add(withUrl(app, base));
            }
        }
        if (total == 0) {
            throw new ApiError(NOT_FOUND, "Not found: section " + id);
        }
        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        section.addProperty("title", id.equals("games") ? "Games" : "Mini apps");
        section.add("items", items);
        section.addProperty("count", total);
        return section;
    }

    private JsonElement userMethod(String method, Map<String, String> params, MailApiStubServer.Account account,
                                   String base) {
        switch (method) {
            case "auth.logout":
                tokens.remove(params.get("access_token"));
                return JsonParser.parseString("1");
            case "auth.checkPassword":
                return JsonParser.parseString(account.password.equals(params.get("password")) ? "1" : "0");
            case "account.getProfileShortInfo":
                JsonObject info = profile(account);
                info.addProperty("email", account.login);
                JsonArray phones = account.identity.getAsJsonArray("phones");
                info.addProperty("phone", phones.size() > 0 ? phones.get(0).getAsJsonObject().get("phone").getAsString() : "");
                info.addProperty("has_password", true);
                return info;
            case "users.get":
                JsonArray users = new JsonArray();
                // Only numeric ids are matched, and users come back in the server's account order.
                // The real users.get also accepts screen names in user_ids.
                List<String> ids = List.of(params.getOrDefault("user_ids", String.valueOf(account.vkId)).split(","));
                for (MailApiStubServer.Account candidate : server.accounts.values()) {
                    if (ids.contains(String.valueOf(candidate.vkId))) {
                        users.add(profile(candidate));
                    }
                }
                return users;
            case "photos.getOwnerPhotoUploadServer":
                String upload = UUID.randomUUID().toString();
                uploads.put(upload, null);
                JsonObject uploadServer = new JsonObject();
                uploadServer.addProperty("upload_url", base + "/upload/" + upload);
                return uploadServer;
            case "photos.saveOwnerPhoto":
                byte[] photo = uploads.get(params.getOrDefault("photo", ""));
                if (photo == null || !Integer.toHexString(Arrays.hashCode(photo)).equals(params.get("hash"))) {
                    throw new ApiError(INVALID_PARAM, "Invalid photo");
                }
                account.avatar = photo;
                JsonObject saved = new JsonObject();
                saved.addProperty("photo_src", base + "/upload/" + params.get("photo"));
                return saved;
            case "money.getAuthData":
                return authData.answer(account);
            case "superApp.getAnimations":
                JsonObject list = new JsonObject();
                list.addProperty("count", animations.size());
                list.add("items", new JsonArray());
                animations.forEach(key -> list.getAsJsonArray("items").add(base + "/upload/" + key));
                return list;
            case "apps.setActionShown":
                return JsonParser.parseString("1");
            case "apps.getDevicePermissions":
            case "apps.setDevicePermissions":
                Set<String> granted = permissions.computeIfAbsent(account.login + ":" + params.get("app_id") + ":"
                        + params.get("device_id"), key -> new HashSet<>());
                if (method.equals("apps.getDevicePermissions")) {
                    JsonObject answer = new JsonObject();
                    answer.add("permissions", new JsonArray());
                    granted.forEach(answer.getAsJsonArray("permissions")::add);
                    return answer;
                }
                if (Set.of("1", "true").contains(params.get("value"))) {
                    granted.add(params.get("name"));
                } else {
                    granted.remove(params.get("name"));
                }
                return JsonParser.parseString("1");
            default:
                if (method.startsWith("identity.")) {
                    return Identity.answer(server, account, method.substring(9), params);
                }
                throw new ApiError(UNKNOWN_METHOD, "Unknown method passed: " + method);
        }
    }
}
