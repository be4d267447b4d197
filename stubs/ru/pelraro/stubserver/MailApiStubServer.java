// Stand-in for the mail API server (and its remote configuration and translations) that the app's
// server commands (ru.pelraro.network.NetworkCommand and its subclasses) talk to, and for the com.vk
// API server (VkApi). It listens on 127.0.0.1 only and keeps accounts, folders, letters, filters and
// identity cards in memory.
package ru.pelraro.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The mail API in the form the app uses: POST /api/v1/{method} with a JSON object; the answer is
 * {"status": code, "body": {...}} or, refused, {"status": code, "error": name}. Requests other
 * than auth/token, auth/refresh and registration carry "Authorization: Bearer {access token}".
 * GET /api/v1/config and /api/v1/translations?lang= answer the configuration and the texts bare.
 * The com.vk API is answered at /method/ (VkApi), the mail filters by Filters, the VK ID binds at
 * /api/v1/vkid/ (VkIdBinds), the phone, sign-in type and deletion methods by Phones, the attachments
 * and the cloud by Attachments (its links are GETs of /attaches/), translations by Translator, the
 * bills of letters and their payment page (/payments/) by Payments, the theme picker page (/themes)
 * by Themes, the access recovery and sessions pages (/recovery, /oauth) and the browser's pages
 * (/add-documents, /security-letters) by SecurityPages, the address book uploads by Contacts.
 * Run: java ru.pelraro.stubserver.MailApiStubServer [port] [login:password ...]
 */
public class MailApiStubServer {

    static final long INBOX = 0L;
    static final long SPAM = 950L;
    static final long SENT = 500000L;
    static final long DRAFTS = 500001L;
    static final long TRASH = 500002L;
    static final long ARCHIVE = 500010L;

    private final Gson gson = new Gson();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> translations = new LinkedHashMap<>();
    private final VkApi vkApi = new VkApi(this);
    private final Phones phones = new Phones(this);
    private final Pushes pushes = new Pushes();
    private final Builds builds = new Builds();
    private final Bonuses bonuses = new Bonuses();
    private final Contacts contacts = new Contacts();
    private final Ads ads = new Ads();
    private final Attachments attachments = new Attachments(this);
    private final Payments payments = new Payments(this);
    private final Themes themes = new Themes(this);
    private final SecurityPages securityPages = new SecurityPages(this);
    private final VkIdBinds vkIdBinds = new VkIdBinds(this, vkApi);
    private final Scheduled scheduled = new Scheduled(this);
    final Map<String, String> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    final AtomicLong ids = new AtomicLong(1000);
    private JsonObject config = new JsonObject();
    private int sessions;
    private HttpServer server;

    static class Folder {
        long id;
        String name;
        String type;
        int idx;
        long parent_id = -1;
        boolean system;
        boolean archive;
        transient String password;
    }

    static class Letter {
        String id;
        long folder;
        String thread_id;
        String from;
        String to;
        String cc;
        /** Reached like to and cc, but named in no copy. */
        transient String bcc = "";
        String subject;
        String body;
        String body_html;
        /** The taxi address the sender gives with the letter: {"readable_address", "locale"}. */
        JsonObject taxi;
        long date;
        boolean unread;
        boolean flagged;
        long meta_thread;
        long snooze;
        String category;
        JsonObject payments_meta;
        boolean maybe_phishing;
        List<Attachment> attaches = new ArrayList<>();
    }

    static class Attachment {
        String file_id;
        String part_id;
        String name;
        String content_type;
        long size;
        /** The id an HTML body shows the attachment by ("cid:..."), if the sender gives one. */
        String content_id;
        transient byte[] content;
    }

    static class Account {
        String login;
        String password;
        String first_name = "";
        String last_name = "";
        String theme = "default";
        String parent;
        byte[] avatar;
        boolean newsletters;
        boolean privacyAgreementAccepted;
        boolean metaThreads;
        JsonObject metaThreadCategories = new JsonObject();
        long snooze;
        long vkId;
        String phone;
        boolean phoneVerified;
        String confirmedPhone;
        String authType = "password";
        long lastSeen;
        int foldersAsked;
        final Map<String, byte[]> cloud = new LinkedHashMap<>();
        final List<Folder> folders = new ArrayList<>();
        final List<Letter> letters = new ArrayList<>();
        final List<JsonObject> filters = new ArrayList<>();
        final Set<Long> unlockedFolders = new HashSet<>();
        final Set<String> mutedSenders = new HashSet<>();
        final Set<String> unsubscribed = new HashSet<>();
        final JsonObject identity = new JsonObject();
    }

    public synchronized Account addAccount(String login, String password) {
        Account account = new Account();
        account.login = login.toLowerCase(Locale.ROOT);
        account.password = password;
        account.vkId = ids.incrementAndGet();
        for (String part : new String[]{"phones", "emails", "addresses"}) {
            account.identity.add(part, new JsonArray());
        }
        addFolder(account, INBOX, "Inbox", "inbox", true);
        addFolder(account, SPAM, "Spam", "spam", true);
        addFolder(account, SENT, "Sent", "sent", true);
        addFolder(account, DRAFTS, "Drafts", "drafts", true);
        addFolder(account, TRASH, "Trash", "trash", true);
        addFolder(account, ARCHIVE, "Archive", "archive", true);
        accounts.put(account.login, account);
        return account;
    }

    private static Folder addFolder(Account account, long id, String name, String type, boolean system) {
        Folder folder = new Folder();
        folder.id = id;
        folder.name = name;
        folder.type = type;
        folder.system = system;
        folder.idx = account.folders.size();
        account.folders.add(folder);
        return folder;
    }

    /**
     * Adds a child account under a parent account (a family mailbox).
     */
    public synchronized Account addChild(String parentLogin, String login, String password) {
        Account child = addAccount(login, password);
        child.parent = parentLogin.toLowerCase(Locale.ROOT);
        return child;
    }

    /**
     * Binds the mail account to the VK user of another account (its VK ID), as bind would.
     */
    public synchronized void bindVk(String mailLogin, String vkLogin) {
        vkIdBinds.binds.put(mailLogin.toLowerCase(Locale.ROOT), accounts.get(vkLogin.toLowerCase(Locale.ROOT)).vkId);
    }

    public synchronized void setConfig(JsonObject config) {
        this.config = config;
    }

    /**
     * The texts GET /api/v1/translations?lang={lang} answers, by string resource name.
     */
    public synchronized void setTranslations(String lang, JsonObject texts) {
        translations.put(lang, texts);
    }

    /**
     * Protects a folder of the account: its letters are shown once folders/login gave the password.
     */
    public synchronized void setFolderPassword(String login, long folderId, String password) {
        findFolder(accounts.get(login.toLowerCase(Locale.ROOT)), folderId).password = password;
    }

    /**
     * Gives the account a phone, verified or still to be verified by SMS (user/phone/check).
     */
    public synchronized void setPhone(String login, String phone, boolean verified) {
        Account account = accounts.get(login.toLowerCase(Locale.ROOT));
        account.phone = Phones.normalize(phone);
        account.phoneVerified = verified;
    }

    /**
     * The last code this server sent to the phone number (or, for a deletion without a verified
     * phone, to the account's address); null when it sent none.
     */
    public synchronized String getSentCode(String to) {
        return phones.sentCodes.get(to);
    }

    /**
     * Holds a banner for the ad location (FOLDER, THREAD, READ_EMAIL...): its providers in the
     * order they are tried, each {"type", ...} as the app stores it (RB_SERVER ones carry their
     * "title", "description", "ctaTitle" and "trackLink").
     */
    public synchronized void addBanner(String location, JsonArray providers) {
        ads.add(location, providers);
    }

    /**
     * Gives the ad location's banners a statistics link for the action (SHOWNONSCROLL, CLICK...):
     * a link to this server, /ads/statistic/{name}, whose calls adStatisticCalls lists.
     */
    public synchronized void addAdStatistic(String location, String actionType, String name) {
        ads.addStatistic(location, actionType, name);
    }

    /** The names of the ads statistics links called so far, in the order of the calls. */
    public List<String> adStatisticCalls() {
        return ads.calls();
    }

    /** Gives the account a loyalty bonus of a partner with its promo code. */
    public synchronized void addBonus(String login, String title, String description, String promoCode) {
        bonuses.add(login.toLowerCase(Locale.ROOT), title, description, promoCode);
    }

    /** Keeps an animation (a Lottie JSON) of the superapp, as the com.vk API lists them. */
    public synchronized void addAnimation(String name, String lottieJson) {
        vkApi.addAnimation(name, lottieJson.getBytes(StandardCharsets.UTF_8));
    }

    /** Moves the server's clock on: the letters scheduled for then go out. */
    public synchronized void passTime(long millis) {
        scheduled.passTime(millis);
    }

    /** Offers a newer build of the app, as an on-premise installation publishes it. */
    public synchronized void publishBuild(String buildNumber, String downloadUrl) {
        builds.publish(buildNumber, downloadUrl);
    }

    /** The new mail pushes owed to a device token, taken as the push transport delivers them. */
    public synchronized List<Map<String, String>> takePushes(String token) {
        return pushes.take(token);
    }

    /** The address book that the account's uploads of contacts (contacts/upload) made, as "name <email>". */
    public synchronized List<String> uploadedContacts(String login) {
        return contacts.of(login);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", this::handle);
        server.createContext("/api/v1/vkid/", vkIdBinds::handle);
        server.createContext("/method/", vkApi::handle);
        server.createContext("/app/", vkApi::handle);
        server.createContext("/upload/", vkApi::handle);
        server.createContext("/attaches/", attachments::handle);
        server.createContext("/avatar", this::avatar);
        server.createContext("/ads/statistic/", ads::handle);
        server.createContext("/payments/", payments::handle);
        server.createContext("/themes", themes::handle);
        server.createContext("/recovery", securityPages::handle);
        server.createContext("/oauth", securityPages::handle);
        server.createContext("/garage", securityPages::handle);
        server.createContext("/change-password", securityPages::handle);
        server.createContext("/help", securityPages::handle);
        server.createContext("/faq", securityPages::handle);
        server.createContext("/add-documents", securityPages::handle);
        server.createContext("/security-letters", securityPages::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String method = exchange.getRequestURI().getPath().substring("/api/v1/".length());
            JsonObject params = readParams(exchange.getRequestBody());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (method.equals("config") || method.equals("translations")) {
                // The remote configuration and the texts are answered bare, not in the API's envelope.
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                JsonObject texts = translations.get(query.startsWith("lang=") ? query.substring(5) : "");
                send(exchange, 200, (method.equals("config") ? config : texts != null ? texts : new JsonObject()).toString());
                return;
            }
            answer = answer(method, params, auth);
        } catch (RuntimeException e) {
            answer = error(400, "bad_request");
        }
        send(exchange, answer.get("status").getAsInt(), answer.toString());
    }

    /**
     * The account of a page request: signed in as the mail API is (Authorization: Bearer), which
     * leaves a cookie of the session for the page's links, or by that cookie; null when neither.
     */
    Account signedIn(HttpExchange exchange) {
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String token = auth.startsWith("Bearer ") ? auth.substring(7) : null;
        if (token != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + token + "; Path=/");
        }
        java.util.regex.Matcher cookie = java.util.regex.Pattern.compile("(?:^|;\\s*)session=([^;]*)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        if (token == null && cookie.find()) {
            token = cookie.group(1);
        }
        return token != null ? accounts.get(accessTokens.get(token)) : null;
    }

    /**
     * GET /avatar?email={address}: the picture the account set (user/avatar); 404 without one.
     */
    private void avatar(HttpExchange exchange) throws IOException {
        java.util.regex.Matcher email = java.util.regex.Pattern.compile("(?:^|&)email=([^&]*)")
                .matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        byte[] picture;
        synchronized (this) {
            Account account = email.find() ? accounts.get(email.group(1).toLowerCase(Locale.ROOT)) : null;
            picture = account != null ? account.avatar : null;
        }
        if (picture == null) {
            send(exchange, 404, error(404, "no_avatar").toString());
            return;
        }
        String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(picture));
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, picture.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(picture);
        }
    }

    static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readParams(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    static JsonObject ok(JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("body", body);
        return answer;
    }

    static JsonObject error(int status, String name) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("error", name);
        return answer;
    }

    synchronized JsonObject answer(String method, JsonObject params, String auth) {
        switch (method) {
            case "auth/token":
                return token(params);
            case "auth/refresh":
                return refresh(params);
            case "registration":
                return register(params);
            case "domain/hosts":
                // This server serves no IMAP, so it knows the IMAP servers of no domain.
                return error(404, "unknown_domain");
            case "dynamic_hosts":
                return builds.answer();
            case "app/session":
                sessions++;
                return ok(new JsonObject());
            case "pong":
                // A pong answers a ping by its id; it goes without an account.
                pongs.add(str(params, "id"));
                return ok(new JsonObject());
            case "ads":
                return ads.answer(baseUrl());
            default:
                break;
        }
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        Account account = token != null ? accounts.get(accessTokens.get(token)) : null;
        if (account == null) {
            return error(403, "");
        }
        account.lastSeen = System.currentTimeMillis();
        scheduled.release();
        switch (method) {
            case "user/data":
                return userData(account);
            case "bonuses":
                return bonuses.answer(account);
            case "contacts/upload":
                return contacts.upload(account, params);
            case "folders":
                return folders(account);
            case "folders/create":
                return createFolder(account, params);
            case "folders/update":
                return updateFolder(account, params);
            case "folders/delete":
                return deleteFolder(account, params);
            case "messages":
                return messages(account, params);
            case "message":
                return message(account, params);
            case "messages/send":
                return send(account, params);
            case "messages/move":
                return move(account, params);
            case "messages/flag":
                return flag(account, params);
            case "messages/search":
                return letters(Search.find(account, params), params);
            case "user/edit":
                return editUser(account, params);
            case "user/avatar":
                return setAvatar(account, params);
            case "smartreply":
                return smartReplies(account, params);
            case "sessions/terminate":
                return terminateOtherSessions(account, token);
            case "users/last_seen":
                return lastSeen(params);
            case "messages/translate":
                if (findLetter(account, str(params, "id")) == null) {
                    return message(account, params);
                }
                return ok(Translator.translate(translations, str(params, "html"), str(params, "language")));
            case "user/phone":
            case "user/phone/check":
            case "user/phone/check/confirm":
            case "user/phone/change":
            case "user/phone/change/confirm":
            case "tokens/send":
            case "user/auth_type/set":
            case "user/delete":
            case "user/delete/confirm":
                return phones.answer(account, method, params);
            case "attaches/download":
            case "attaches/links":
            case "cloud/info":
            case "cloud/save":
                return attachments.answer(account, method, params);
            case "childbox/list":
                return children(account);
            case "childbox/auth":
                return childAuth(account, params);
            case "oauth/child":
                return childTokens(account, params);
            case "folders/login":
                return folderLogin(account, params);
            case "folders/clear":
                return clearFolder(account, params);
            case "folders/move":
            case "folders/archive":
                return moveFolders(account, params, method.endsWith("archive"));
            case "folders/mark":
            case "messages/mark":
            case "threads/mark":
            case "threads/move":
                return editLetters(account, method, params);
            case "messages/meta_thread":
            case "messages/category":
            case "messages/snooze":
                return setLetterField(account, method, params);
            case "messages/reply":
                return reply(account, params);
            case "senders/notifications":
                if (params.get("enabled").getAsBoolean()) {
                    account.mutedSenders.remove(str(params, "email").toLowerCase(Locale.ROOT));
                } else {
                    account.mutedSenders.add(str(params, "email").toLowerCase(Locale.ROOT));
                }
                return ok(new JsonObject());
            case "senders/unsubscribe":
                account.unsubscribed.add(str(params, "sender").toLowerCase(Locale.ROOT));
                return ok(new JsonObject());
            case "settings/meta_threads":
                account.metaThreads = params.get("enabled").getAsBoolean();
                if (params.has("categories")) {
                    account.metaThreadCategories = params.getAsJsonObject("categories");
                }
                return ok(new JsonObject());
            case "push/subscribe":
                return pushes.subscribe(account, params);
            case "filters":
            case "filters/add":
            case "filters/update":
            case "filters/delete":
            case "filters/check":
                return Filters.answer(this, account, method, params);
            case "payments/google_pay":
            case "payments/check":
                // No billing here: no payment is ever made, nor priced.
                return error(402, "payment_declined");
            default:
                return error(404, "unknown_method");
        }
    }

    JsonObject tokens(Account account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account.login);
        refreshTokens.put(refresh, account.login);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("refresh_token", refresh);
        body.addProperty("expires_in", 3600);
        return ok(body);
    }

    private JsonObject token(JsonObject params) {
        Account account = accounts.get(str(params, "login").toLowerCase(Locale.ROOT));
        if (account == null) {
            return error(403, "invalid_login");
        }
        if (!account.password.equals(str(params, "password"))) {
            return error(403, "");
        }
        return tokens(account);
    }

    /**
     * A new mailbox (method registration): the address must be free and the password at least 6
     * characters; the account then signs in like any other.
     */
    private JsonObject register(JsonObject params) {
        String email = str(params, "email").trim().toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            return error(400, "invalid_login");
        }
        if (accounts.containsKey(email)) {
            return error(409, "email_exists");
        }
        if (str(params, "password").length() < 6) {
            return error(400, "weak_password");
        }
        Account account = addAccount(email, str(params, "password"));
        account.first_name = str(params, "first_name");
        account.last_name = str(params, "last_name");
        JsonObject body = new JsonObject();
        body.addProperty("email", account.login);
        return ok(body);
    }

    private JsonObject refresh(JsonObject params) {
        String login = refreshTokens.remove(str(params, "refresh_token"));
        Account account = login != null ? accounts.get(login) : null;
        return account == null ? error(403, "bad_session") : tokens(account);
    }

    private JsonObject userData(Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("login", account.login);
        body.addProperty("first_name", account.first_name);
        body.addProperty("last_name", account.last_name);
        body.addProperty("theme", account.theme);
        body.addProperty("is_parent", !childrenOf(account).isEmpty());
        body.addProperty("mail_check_enabled", false);
        body.addProperty("meta_threads", account.metaThreads);
        body.add("meta_threads_categories", account.metaThreadCategories);
        body.addProperty("newsletters", account.newsletters);
        body.addProperty("phone", account.phoneVerified ? account.phone : "");
        body.addProperty("avatar", account.avatar != null ? baseUrl() + "/avatar?email=" + account.login : "");
        body.addProperty("birth_date", "");
        return ok(body);
    }

    private JsonObject folderJson(Account account, Folder folder) {
        JsonObject json = gson.toJsonTree(folder).getAsJsonObject();
        int total = 0;
        int unread = 0;
        for (Letter letter : account.letters) {
            if (letter.folder == folder.id) {
                total++;
                unread += letter.unread ? 1 : 0;
            }
        }
        json.addProperty("access_type", folder.password != null ? 1 : 0);
        json.addProperty("messages", total);
        json.addProperty("unread", unread);
        return json;
    }

    /**
     * How many times the account's folders were asked for.
     */
    public synchronized int foldersAsked(String login) {
        return accounts.get(login.toLowerCase(Locale.ROOT)).foldersAsked;
    }

    private JsonObject folders(Account account) {
        account.foldersAsked++;
        JsonArray list = new JsonArray();
        for (Folder folder : account.folders) {
            list.add(folderJson(account, folder));
        }
        MetaThreads.addFolders(account, list);
        JsonObject body = new JsonObject();
        body.add("folders", list);
        return ok(body);
    }

    Folder findFolder(Account account, long id) {
        for (Folder folder : account.folders) {
            if (folder.id == id) {
                return folder;
            }
        }
        return null;
    }

    static JsonObject folderError(String name, long id) {
        JsonObject answer = error(name.equals("folder_access_denied") ? 403 : 404, name);
        JsonObject body = new JsonObject();
        body.addProperty("folder", id);
        answer.add("body", body);
        return answer;
    }

    private JsonObject createFolder(Account account, JsonObject params) {
        long parent = params.has("parent_id") ? params.get("parent_id").getAsLong() : -1;
        if (parent != -1 && findFolder(account, parent) == null) {
            return folderError("folder_not_exist", parent);
        }
        Folder folder = addFolder(account, ids.incrementAndGet(), str(params, "name"), "user", false);
        folder.parent_id = parent;
        JsonObject body = new JsonObject();
        body.add("folder", folderJson(account, folder));
        return ok(body);
    }

    private JsonObject updateFolder(Account account, JsonObject params) {
        long id = params.get("id").getAsLong();
        Folder folder = findFolder(account, id);
        if (folder == null) {
            return folderError("folder_not_exist", id);
        }
        if (params.has("name")) {
            folder.name = str(params, "name");
        }
        JsonObject body = new JsonObject();
        body.add("folder", folderJson(account, folder));
        return ok(body);
    }

    private JsonObject deleteFolder(Account account, JsonObject params) {
        long id = params.get("id").getAsLong();
        Folder folder = findFolder(account, id);
        if (folder == null) {
            return folderError("folder_not_exist", id);
        }
        if (folder.system) {
            return error(400, "system_folder");
        }
        account.folders.remove(folder);
        for (Letter letter : account.letters) {
            if (letter.folder == id) {
                letter.folder = TRASH;
            }
        }
        return ok(new JsonObject());
    }

    /** The length of the beginning of a letter's text that the lists give as its snippet. */
    static final int SNIPPET_LENGTH = 100;

    private JsonObject letters(List<Letter> letters, JsonObject params) {
        int offset = params.has("offset") ? params.get("offset").getAsInt() : 0;
        int limit = params.has("limit") ? params.get("limit").getAsInt() : 50;
        letters.sort((a, b) -> Long.compare(b.date, a.date));
        JsonArray list = new JsonArray();
        for (int i = offset; i < letters.size() && i < offset + limit; i++) {
            JsonObject json = gson.toJsonTree(letters.get(i)).getAsJsonObject();
            String body = letters.get(i).body == null ? "" : letters.get(i).body;
            json.addProperty("snippet", body.substring(0, Math.min(body.length(), SNIPPET_LENGTH)));
            json.remove("body");
            json.remove("body_html");
            list.add(json);
        }
        JsonObject body = new JsonObject();
        body.add("messages", list);
        body.addProperty("total", letters.size());
        return ok(body);
    }

    private JsonObject messages(Account account, JsonObject params) {
        long folderId = params.has("folder") ? params.get("folder").getAsLong() : INBOX;
        Folder folder = findFolder(account, folderId);
        if (folder == null && !MetaThreads.isMetaFolder(folderId)) {
            return folderError("folder_not_exist", folderId);
        }
        if (folder != null && folder.password != null && !account.unlockedFolders.contains(folderId)) {
            return folderError("folder_access_denied", folderId);
        }
        List<Letter> result = new ArrayList<>();
        for (Letter letter : account.letters) {
            if (MetaThreads.listedIn(account, letter) == folderId) {
                result.add(letter);
            }
        }
        JsonObject answer = letters(result, params);
        answer.getAsJsonObject("body").add("unpaid_bills", Payments.unpaidBills(account));
        return answer;
    }

    static Letter findLetter(Account account, String id) {
        for (Letter letter : account.letters) {
            if (letter.id.equals(id)) {
                return letter;
            }
        }
        return null;
    }

    private JsonObject message(Account account, JsonObject params) {
        String id = str(params, "id");
        Letter letter = findLetter(account, id);
        if (letter == null) {
            return noMessage(id);
        }
        JsonObject body = new JsonObject();
        body.add("message", attachments.inline(letter, gson.toJsonTree(letter).getAsJsonObject()));
        return ok(body);
    }

    static JsonObject noMessage(String id) {
        JsonObject answer = error(404, "no_msg");
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        answer.add("body", body);
        return answer;
    }

    private Letter copy(Letter source, long folder, boolean unread) {
        Letter letter = new Letter();
        letter.id = String.valueOf(ids.incrementAndGet());
        letter.thread_id = source.thread_id;
        letter.from = source.from;
        letter.to = source.to;
        letter.cc = source.cc;
        letter.subject = source.subject;
        letter.body = source.body;
        letter.body_html = source.body_html;
        letter.taxi = source.taxi;
        letter.date = source.date;
        letter.attaches = new ArrayList<>(source.attaches);
        letter.payments_meta = source.payments_meta;
        letter.maybe_phishing = source.maybe_phishing;
        letter.meta_thread = source.meta_thread;
        letter.folder = folder;
        letter.unread = unread;
        return letter;
    }

    /**
     * Puts the letter in the sender's Sent folder and in the inbox of every recipient this server
     * keeps; other recipients are not reached. A letter with "draft": true goes to Drafts only.
     * "sending_mode_message_id" names the draft that the letter replaces, or the letter it redirects.
     * A letter with a "send_date" ahead is held until then (Scheduled); "bcc" recipients get it too.
     */
    private JsonObject send(Account account, JsonObject params) {
        Letter letter = new Letter();
        letter.from = account.login;
        letter.to = str(params, "to");
        letter.cc = str(params, "cc");
        letter.bcc = str(params, "bcc");
        letter.subject = str(params, "subject");
        letter.body = str(params, "body");
        letter.body_html = params.has("body_html") ? str(params, "body_html") : null;
        letter.taxi = params.has("taxi") ? params.getAsJsonObject("taxi") : null;
        letter.date = System.currentTimeMillis();
        letter.thread_id = UUID.randomUUID().toString();
        letter.payments_meta = params.has("payments_meta") ? params.getAsJsonObject("payments_meta") : null;
        letter.maybe_phishing = params.has("maybe_phishing") && params.get("maybe_phishing").getAsBoolean();
        // Attachments come as {"name", "content_type", "content": base64} or {"name", "file_id"}.
        JsonArray attaches = params.has("attaches") ? params.getAsJsonArray("attaches") : new JsonArray();
        for (JsonElement element : attaches) {
            JsonObject json = element.getAsJsonObject();
            Attachment attach = new Attachment();
            attach.file_id = String.valueOf(ids.incrementAndGet());
            attach.part_id = String.valueOf(letter.attaches.size() + 2);
            attach.name = str(json, "name");
            attach.content_type = json.has("content_type") ? str(json, "content_type") : "application/octet-stream";
            attach.content_id = json.has("content_id") ? str(json, "content_id") : null;
            // An attachment of a letter kept here (one forwarded, one of a draft) comes by its file id.
            Attachment kept = json.has("file_id") ? Attachments.find(account, str(json, "file_id")) : null;
            if (json.has("file_id") && kept == null) {
                return Attachments.notFound(str(json, "file_id"));
            }
            attach.content = kept != null ? kept.content : java.util.Base64.getDecoder().decode(str(json, "content"));
            attach.size = attach.content.length;
            letter.attaches.add(attach);
        }
        // The letter the sending mode acts on: a draft gives way to what is sent, a redirected letter goes on with its attachments.
        Letter original = findLetter(account, str(params, "sending_mode_message_id"));
        if (original != null && original.folder == DRAFTS) {
            account.letters.remove(original);
        } else if (original != null) {
            letter.attaches.addAll(original.attaches);
        }
        if (params.has("draft") && params.get("draft").getAsBoolean()) {
            // A draft is only kept in the Drafts folder of its author.
            Letter draft = copy(letter, DRAFTS, false);
            account.letters.add(draft);
            JsonObject body = new JsonObject();
            body.addProperty("id", draft.id);
            return ok(body);
        }
        JsonObject held = scheduled.hold(account, letter, params);
        return held != null ? held : deliver(account, letter);
    }

    /**
     * Files the letter in the sender's Sent folder and in the inbox of each recipient kept here
     * who has not unsubscribed from the sender; the recipient's filters then move or read it.
     */
    JsonObject deliver(Account account, Letter letter) {
        Letter sent = copy(letter, SENT, false);
        account.letters.add(sent);
        for (String address : (letter.to + "," + letter.cc + "," + letter.bcc).split("[,;]")) {
            // An address may come as "Name <address>".
            Account recipient = accounts.get(address.replaceAll(".*<(.*)>.*", "$1").trim().toLowerCase(Locale.ROOT));
            if (recipient != null && !recipient.unsubscribed.contains(account.login)) {
                Letter received = copy(letter, INBOX, true);
                recipient.letters.add(received);
                for (JsonObject filter : recipient.filters) {
                    Filters.apply(filter, received);
                }
                pushes.letterArrived(recipient, received);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", sent.id);
        return ok(body);
    }

    private JsonObject move(Account account, JsonObject params) {
        long folderId = params.get("folder").getAsLong();
        if (findFolder(account, folderId) == null) {
            return folderError("folder_not_exist", folderId);
        }
        for (JsonElement id : params.getAsJsonArray("ids")) {
            Letter letter = findLetter(account, id.getAsString());
            if (letter != null) {
                letter.folder = folderId;
            }
        }
        return ok(new JsonObject());
    }

    private JsonObject flag(Account account, JsonObject params) {
        for (JsonElement id : params.getAsJsonArray("ids")) {
            Letter letter = findLetter(account, id.getAsString());
            if (letter == null) {
                continue;
            }
            if (params.has("unread")) {
                letter.unread = params.get("unread").getAsBoolean();
            }
            if (params.has("flagged")) {
                letter.flagged = params.get("flagged").getAsBoolean();
            }
        }
        return ok(new JsonObject());
    }

    /**
     * Changes the fields given; a field this server does not keep is refused.
     */
    private JsonObject editUser(Account account, JsonObject params) {
        java.util.Set<String> known = new java.util.HashSet<>(java.util.Arrays.asList("login", "folder_state",
                "first_name", "last_name", "newsletters", "privacy_agreement_accepted"));
        if (!known.containsAll(params.keySet())) {
            return error(400, "unknown_field");
        }
        for (Map.Entry<String, JsonElement> field : params.entrySet()) {
            switch (field.getKey()) {
                case "login":
                case "folder_state":
                    break;
                case "first_name":
                    account.first_name = field.getValue().getAsString();
                    break;
                case "last_name":
                    account.last_name = field.getValue().getAsString();
                    break;
                case "newsletters":
                    account.newsletters = field.getValue().getAsBoolean();
                    break;
                case "privacy_agreement_accepted":
                    account.privacyAgreementAccepted = field.getValue().getAsBoolean();
                    break;
                default:
                    break;
            }
        }
        return ok(new JsonObject());
    }

    static final int AVATAR_SIZE_LIMIT = 10 * 1024 * 1024;

    private JsonObject setAvatar(Account account, JsonObject params) {
        String image = str(params, "image");
        if (image.isEmpty()) {
            return error(400, "no_images_send");
        }
        byte[] bytes = java.util.Base64.getDecoder().decode(image);
        if (bytes.length > AVATAR_SIZE_LIMIT) {
            return error(400, "avatar_file_size_limit_exceeded");
        }
        account.avatar = bytes;
        return ok(new JsonObject());
    }

    /**
     * When the people of the addresses this server keeps last used the API (ms), from the app.
     */
    private JsonObject lastSeen(JsonObject params) {
        JsonArray users = new JsonArray();
        for (JsonElement email : params.getAsJsonArray("emails")) {
            Account known = accounts.get(email.getAsString().trim().toLowerCase(Locale.ROOT));
            if (known != null && known.lastSeen > 0) {
                JsonObject user = new JsonObject();
                user.addProperty("email", email.getAsString());
                user.addProperty("last_seen", known.lastSeen);
                user.addProperty("client", "mobile");
                users.add(user);
            }
        }
        JsonObject body = new JsonObject();
        body.add("users", users);
        return ok(body);
    }

    /**
     * Deletes the account with its letters and sessions.
     */
    void removeAccount(Account account) {
        accounts.remove(account.login);
        accessTokens.values().removeIf(account.login::equals);
        refreshTokens.values().removeIf(account.login::equals);
    }

    private List<Account> childrenOf(Account account) {
        List<Account> children = new ArrayList<>();
        for (Account candidate : accounts.values()) {
            if (account.login.equals(candidate.parent)) {
                children.add(candidate);
            }
        }
        return children;
    }

    private JsonObject children(Account account) {
        JsonArray list = new JsonArray();
        for (Account child : childrenOf(account)) {
            JsonObject json = new JsonObject();
            json.addProperty("email", child.login);
            json.addProperty("first_name", child.first_name);
            json.addProperty("last_name", child.last_name);
            list.add(json);
        }
        JsonObject body = new JsonObject();
        body.add("children", list);
        return ok(body);
    }

    private final Map<String, String> childCodes = new LinkedHashMap<>();
    private final List<String> pongs = new ArrayList<>();

    /**
     * This server makes no replies for a letter; it offers the generic ones (marked default) for a
     * letter it keeps, and none for an unknown one.
     */
    private JsonObject smartReplies(Account account, JsonObject params) {
        JsonArray replies = new JsonArray();
        if (findLetter(account, str(params, "id")) != null) {
            for (String text : new String[]{"Thank you!", "OK", "I will reply later"}) {
                JsonObject reply = new JsonObject();
                reply.addProperty("text", text);
                reply.addProperty("default", true);
                replies.add(reply);
            }
        }
        JsonObject body = new JsonObject();
        body.add("replies", replies);
        return ok(body);
    }

    /**
     * Keeps only the session (access token) the request came with.
     */
    private JsonObject terminateOtherSessions(Account account, String currentToken) {
        accessTokens.entrySet().removeIf(e -> e.getValue().equals(account.login) && !e.getKey().equals(currentToken));
        refreshTokens.values().removeIf(login -> login.equals(account.login));
        return ok(new JsonObject());
    }

    /**
     * One form per request: HTML whose text carries a one-time code for the child account.
     */
    private JsonObject childAuth(Account account, JsonObject params) {
        Account child = accounts.get(str(params, "child").toLowerCase(Locale.ROOT));
        if (child == null || !account.login.equals(child.parent)) {
            return error(403, "invalid_login");
        }
        String code = UUID.randomUUID().toString();
        childCodes.put(code, child.login);
        JsonArray forms = new JsonArray();
        forms.add("<p>child-auth:" + code + "</p>");
        JsonObject body = new JsonObject();
        body.add("forms", forms);
        return ok(body);
    }

    private JsonObject childTokens(Account account, JsonObject params) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("child-auth:(\\S+)").matcher(str(params, "form"));
        String login = matcher.find() ? childCodes.remove(matcher.group(1)) : null;
        Account child = login != null ? accounts.get(login) : null;
        if (child == null || !account.login.equals(child.parent)) {
            return error(403, "bad_session");
        }
        JsonObject answer = tokens(child);
        answer.getAsJsonObject("body").addProperty("email", child.login);
        return answer;
    }

    private JsonObject folderLogin(Account account, JsonObject params) {
        long id = params.get("id").getAsLong();
        Folder folder = findFolder(account, id);
        if (folder == null) {
            return folderError("folder_not_exist", id);
        }
        if (folder.password != null && !folder.password.equals(str(params, "password"))) {
            return folderError("folder_access_denied", id);
        }
        account.unlockedFolders.add(id);
        return ok(new JsonObject());
    }

    /**
     * Deletes every letter of the folder for good.
     */
    private JsonObject clearFolder(Account account, JsonObject params) {
        long id = params.get("id").getAsLong();
        if (findFolder(account, id) == null) {
            return folderError("folder_not_exist", id);
        }
        account.letters.removeIf(letter -> letter.folder == id);
        return ok(new JsonObject());
    }

    /**
     * Puts the folders under the destination folder (-1: the top level); archived ones are marked so.
     */
    private JsonObject moveFolders(Account account, JsonObject params, boolean archive) {
        long destination = params.get("folder").getAsLong();
        if (destination == TRASH && !archive) {
            return emptyToTrash(account, params);
        }
        if (destination != -1 && findFolder(account, destination) == null) {
            return folderError("folder_not_exist", destination);
        }
        for (JsonElement id : params.getAsJsonArray("ids")) {
            Folder folder = findFolder(account, id.getAsLong());
            if (folder == null) {
                return folderError("folder_not_exist", id.getAsLong());
            }
            if (folder.system || folder.id == destination) {
                return error(400, "system_folder");
            }
            folder.parent_id = destination;
            folder.archive = archive;
        }
        return ok(new JsonObject());
    }

    static void mark(Letter letter, String mark) {
        switch (mark) {
            case "unread_set":
            case "unread_unset":
                letter.unread = mark.equals("unread_set");
                break;
            case "flag_set":
            case "flag_unset":
                letter.flagged = mark.equals("flag_set");
                break;
            default:
                throw new IllegalArgumentException(mark);
        }
    }

    /**
     * A move of folders to Trash empties them: their letters go to Trash, those of Trash itself are
     * deleted for good; the folders stay.
     */
    private JsonObject emptyToTrash(Account account, JsonObject params) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement id : params.getAsJsonArray("ids")) {
            if (findFolder(account, id.getAsLong()) == null) {
                return folderError("folder_not_exist", id.getAsLong());
            }
            ids.add(id.getAsLong());
        }
        account.letters.removeIf(letter -> letter.folder == TRASH && ids.contains(TRASH));
        for (Letter letter : account.letters) {
            if (ids.contains(letter.folder)) {
                letter.folder = TRASH;
            }
        }
        return ok(new JsonObject());
    }

    /**
     * Marks or moves the letters the ids name: folders/* by folder, threads/* by thread,
     * messages/* by letter.
     */
    private JsonObject editLetters(Account account, String method, JsonObject params) {
        long destination = params.has("folder") ? params.get("folder").getAsLong() : -1;
        if (method.endsWith("move") && findFolder(account, destination) == null) {
            return folderError("folder_not_exist", destination);
        }
        if (!method.endsWith("move")) {
            mark(new Letter(), str(params, "mark"));
        }
        Set<String> ids = new HashSet<>();
        params.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsString()));
        for (Letter letter : account.letters) {
            String key = method.startsWith("folders") ? String.valueOf(MetaThreads.listedIn(account, letter))
                    : method.startsWith("threads") ? letter.thread_id : letter.id;
            if (ids.contains(key)) {
                if (method.endsWith("move")) {
                    letter.folder = destination;
                } else {
                    mark(letter, str(params, "mark"));
                }
            }
        }
        return ok(new JsonObject());
    }

    /**
     * Sets the meta thread, category or snooze time of a letter, and with_filter of every letter
     * from its sender; a snooze without a letter is the account's.
     */
    private JsonObject setLetterField(Account account, String method, JsonObject params) {
        if (!params.has("id")) {
            account.snooze = params.get("snooze").getAsLong();
            return ok(new JsonObject());
        }
        Letter letter = findLetter(account, str(params, "id"));
        if (letter == null) {
            return message(account, params);
        }
        boolean sameSender = params.has("with_filter") && params.get("with_filter").getAsBoolean();
        for (Letter other : account.letters) {
            if (other == letter || sameSender && other.from.equalsIgnoreCase(letter.from)) {
                if (method.endsWith("meta_thread")) {
                    other.meta_thread = params.get("meta_thread").getAsLong();
                } else if (method.endsWith("category")) {
                    other.category = str(params, "category");
                } else {
                    other.snooze = params.get("snooze").getAsLong();
                }
            }
        }
        return ok(new JsonObject());
    }

    /**
     * Answers a letter with the text, to its sender, in its thread.
     */
    private JsonObject reply(Account account, JsonObject params) {
        Letter original = findLetter(account, str(params, "id"));
        if (original == null) {
            return message(account, params);
        }
        Letter letter = new Letter();
        letter.from = account.login;
        letter.to = original.folder == SENT ? original.to : original.from;
        letter.cc = "";
        letter.subject = original.subject.startsWith("Re: ") ? original.subject : "Re: " + original.subject;
        letter.body = str(params, "text");
        letter.date = System.currentTimeMillis();
        letter.thread_id = original.thread_id;
        return deliver(account, letter);
    }

    static String str(JsonObject params, String name) {
        JsonElement element = params.get(name);
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }

    public static void main(String[] args) throws IOException {
        MailApiStubServer server = new MailApiStubServer();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        for (int i = 1; i < args.length; i++) {
            String[] credentials = args[i].split(":", 2);
            server.addAccount(credentials[0], credentials.length > 1 ? credentials[1] : "");
        }
        server.start(port);
        System.out.println("Mail API stand-in on 127.0.0.1:" + server.getPort());
    }
}
