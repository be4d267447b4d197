// Stand-in for the VK ID credentials exchange of the mail server (api/v1/vkid/*, which
// ru.pelraro.credentialsexchanger calls): part of MailApiStubServer, on its port at /api/v1/vkid/,
// keeping in memory which VK user (VkApi) each mail account is bound to.
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Form POSTs to /api/v1/vkid/{method}, answered with a JSON object, or {"error": name} (with HTTP
 * 200, the form the client reads). A mail account is bound to at most one VK user, a VK user to any
 * number of mail accounts; binding again moves the bind. The tokens checked are the ones this server
 * issued: the mail access token (auth/token) and the silent token of a VK session (VkApi's
 * exchange_token).
 */
final class VkIdBinds {

    /** A bind token of email_auth: the VK user, the address, and whether that account existed then. */
    private record BindToken(long vkId, String email, boolean existed) {
    }

    private final MailApiStubServer server;
    private final VkApi vkApi;
    final Map<String, Long> binds = new LinkedHashMap<>();
    private final Map<String, Long> preflightTokens = new LinkedHashMap<>();
    private final Map<String, BindToken> bindTokens = new LinkedHashMap<>();

    VkIdBinds(MailApiStubServer server, VkApi vkApi) {
        this.server = server;
        this.vkApi = vkApi;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (!parts[0].isEmpty()) {
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonObject answer;
        synchronized (server) {
            answer = answer(exchange.getRequestURI().getPath().substring("/api/v1/vkid/".length()), params);
        }
        MailApiStubServer.send(exchange, answer == null ? 404 : 200,
                (answer == null ? error("unknown_method") : answer).toString());
    }

    private JsonObject answer(String method, Map<String, String> params) {
        switch (method) {
            case "vk_auth":
                // The VK session of the mail account's bind, or {} when it is not bound.
                MailApiStubServer.Account mail = mailAccount(params);
                if (mail == null) {
                    return error("invalid_token");
                }
                MailApiStubServer.Account vkUser = vkUser(binds.get(mail.login));
                JsonObject session = new JsonObject();
                if (vkUser != null) {
                    session.addProperty("vk_id", String.valueOf(vkUser.vkId));
                    session.addProperty("vk_token", vkApi.signIn(vkUser).get("access_token").getAsString());
                }
                return session;
            case "bind":
            case "bind/promo":
                mail = mailAccount(params);
                vkUser = silentUser(params);
                if (mail == null || vkUser == null) {
                    return error(mail == null ? "invalid_token" : "invalid_silent_token");
                }
                if (method.equals("bind/promo") && !mail.password.equals(params.get("password"))) {
                    return error("invalid_password");
                }
                binds.put(mail.login, vkUser.vkId);
                JsonObject bound = new JsonObject();
                bound.addProperty("vk_id", String.valueOf(vkUser.vkId));
                if (method.equals("bind/promo")) {
                    // The promo hands back the account's credentials with a fresh session.
                    bound.addProperty("email", mail.login);
                    bound.addProperty("password", mail.password);
                    bound.addProperty("token", accessToken(mail));
                }
                return bound;
            case "bind/new":
                // Completes a sign-up: the address of the bind token, free when it was issued, has
                // been registered since.
                BindToken token = bindTokens.get(params.getOrDefault("token", ""));
                if (token == null || token.existed()) {
                    return error("invalid_bind_token");
                }
                if (!server.accounts.containsKey(token.email())) {
                    return error("account_not_found");
                }
                bindTokens.remove(params.get("token"));
                binds.put(token.email(), token.vkId());
                JsonObject created = new JsonObject();
                created.addProperty("email", token.email());
                created.addProperty("vk_id", String.valueOf(token.vkId()));
                return created;
            case "binds":
                mail = mailAccount(params);
                if (mail == null || !mail.login.equalsIgnoreCase(params.getOrDefault("email", ""))) {
                    return error(mail == null ? "invalid_token" : "access_denied");
                }
                JsonArray list = new JsonArray();
                vkUser = vkUser(binds.get(mail.login));
                if (vkUser != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "vk");
                    item.addProperty("vk_id", String.valueOf(vkUser.vkId));
                    item.addProperty("first_name", vkUser.first_name);
                    item.addProperty("last_name", vkUser.last_name);
                    list.add(item);
                }
                JsonObject socials = new JsonObject();
                socials.add("binds", list);
                return socials;
            case "emails":
                // The addresses bound to the VK user, with a preflight token for email_auth.
                vkUser = silentUser(params);
                if (vkUser == null) {
                    return error("invalid_silent_token");
                }
                JsonArray emails = new JsonArray();
                for (Map.Entry<String, Long> bind : binds.entrySet()) {
                    if (bind.getValue() == vkUser.vkId) {
                        emails.add(bind.getKey());
                    }
                }
                String preflight = UUID.randomUUID().toString();
                preflightTokens.put(preflight, vkUser.vkId);
                JsonObject addresses = new JsonObject();
                addresses.add("emails", emails);
                addresses.addProperty("preflight_token", preflight);
                return addresses;
            case "email_auth":
                // A bound address signs in ("auth", with its session); another one is signed in to
                // ("login") or registered ("signup") first, then bound with the bind token.
                Long vkId = preflightTokens.get(params.getOrDefault("preflight_token", ""));
                if (vkId == null) {
                    return error("invalid_preflight_token");
                }
                String email = params.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
                mail = server.accounts.get(email);
                JsonObject way = new JsonObject();
                way.addProperty("email", email);
                if (mail != null && vkId.equals(binds.get(email))) {
                    way.addProperty("action", "auth");
                    way.addProperty("token", accessToken(mail));
                    return way;
                }
                String bindToken = UUID.randomUUID().toString();
                bindTokens.put(bindToken, new BindToken(vkId, email, mail != null));
                way.addProperty("action", mail != null ? "login" : "signup");
                way.addProperty("bind_token", bindToken);
                return way;
            case "mail_auth":
                // Signs in to the mail account bound to the VK user (the first bound, if several).
                vkUser = silentUser(params);
                if (vkUser == null) {
                    return error("invalid_silent_token");
                }
                for (Map.Entry<String, Long> bind : binds.entrySet()) {
                    if (bind.getValue() == vkUser.vkId && server.accounts.containsKey(bind.getKey())) {
                        JsonObject signedIn = new JsonObject();
                        signedIn.addProperty("email", bind.getKey());
                        signedIn.addProperty("token", accessToken(server.accounts.get(bind.getKey())));
                        return signedIn;
                    }
                }
                return error("not_bound");
            default:
                return null;
        }
    }

    private MailApiStubServer.Account mailAccount(Map<String, String> params) {
        String login = server.accessTokens.get(params.getOrDefault("access_token", ""));
        return login != null ? server.accounts.get(login) : null;
    }

    private MailApiStubServer.Account silentUser(Map<String, String> params) {
        String login = vkApi.exchangeTokens.get(params.getOrDefault("silent_token", ""));
        return login != null ? server.accounts.get(login) : null;
    }

    private MailApiStubServer.Account vkUser(Long vkId) {
        for (MailApiStubServer.Account account : server.accounts.values()) {
            if (vkId != null && account.vkId == vkId) {
                return account;
            }
        }
        return null;
    }

    private String accessToken(MailApiStubServer.Account account) {
        return server.tokens(account).getAsJsonObject("body").get("access_token").getAsString();
    }

    private static JsonObject error(String name) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", name);
        return answer;
    }
}
