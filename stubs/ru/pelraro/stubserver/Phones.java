// Stand-in for the phone, sign-in type and account deletion methods of the mail API server
// (user/phone*, tokens/send, user/auth_type/set, user/delete*): part of MailApiStubServer, keeping
// each account's phone, the pending actions and the codes it sends in memory.
package ru.pelraro.stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An action (check_phone: verifying a phone; change_phone: a new number; delete: the account)
 * sends a code of CODE_LENGTH digits to its phone, refusing a number that is not a phone number
 * (invalid_phone; a deletion without a verified phone sends it to the
 * address) and answers its token as {"token", "code": the code's length, "status": seconds before
 * a resend}; tokens/send with the token of a pending action sends it a new code. The codes sent
 * are read with MailApiStubServer.getSentCode. ATTEMPTS wrong codes drop the action.
 * The confirmations take {"value", "secret"}: for check_phone the code (the secret, the login, is
 * not checked), for a change the number and the password, for a deletion the code.
 */
final class Phones {

    static final int CODE_LENGTH = 6;
    static final int RESEND_SECONDS = 60;
    static final int ATTEMPTS = 3;

    private static final class Action {
        String login;
        String target;
        String phone;
        String code;
        int attempts;
    }

    private final MailApiStubServer server;
    private final Map<String, Action> actions = new LinkedHashMap<>();
    final Map<String, String> sentCodes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Phones(MailApiStubServer server) {
        this.server = server;
    }

    static String normalize(String phone) {
        return phone == null ? null : phone.replaceAll("[^+0-9]", "");
    }

    /** Whether a normalized number is a phone number: 10 to 15 digits, after a "+" or not. */
    static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{10,15}");
    }

    JsonObject answer(MailApiStubServer.Account account, String method, JsonObject params) {
        JsonObject body = new JsonObject();
        switch (method) {
            case "user/phone":
                body.add("phone", account.phoneVerified ? new JsonPrimitive(account.phone) : JsonNull.INSTANCE);
                return MailApiStubServer.ok(body);
            case "user/phone/check":
                body.addProperty("need_verification", account.phone != null && !account.phoneVerified);
                return MailApiStubServer.ok(body);
            case "tokens/send":
                return send(account, MailApiStubServer.str(params, "reg_token"), MailApiStubServer.str(params, "target"),
                        normalize(MailApiStubServer.str(params, "phone")));
            case "user/delete":
                return send(account, "", "delete", null);
            case "user/phone/check/confirm":
                Action check = pending(account, "check_phone");
                JsonObject refused = refuse(check, MailApiStubServer.str(params, "value"));
                if (refused != null) {
                    return refused;
                }
                account.phone = check.phone;
                account.phoneVerified = true;
                body.addProperty("phone", account.phone);
                return MailApiStubServer.ok(body);
            case "user/phone/change/confirm":
                // The password confirms the number the phone is to be changed to.
                if (!account.password.equals(MailApiStubServer.str(params, "secret"))) {
                    return MailApiStubServer.error(400, "invalid_password");
                }
                String phone = normalize(MailApiStubServer.str(params, "value"));
                if (!isPhone(phone)) {
                    return MailApiStubServer.error(400, "invalid_phone");
                }
                account.confirmedPhone = phone;
                body.addProperty("phone", phone);
                return MailApiStubServer.ok(body);
            case "user/phone/change":
                // The change takes the token of the code sent to the number the password confirmed.
                String token = MailApiStubServer.str(params, "reg_token");
                Action change = actions.get(token);
                if (change == null || !change.login.equals(account.login) || !change.target.equals("change_phone")
                        || !change.phone.equals(normalize(MailApiStubServer.str(params, "phone")))) {
                    return MailApiStubServer.error(400, "invalid_token");
                }
                if (!change.phone.equals(account.confirmedPhone)) {
                    return MailApiStubServer.error(400, "invalid_password");
                }
                actions.remove(token);
                account.phone = change.phone;
                account.phoneVerified = true;
                account.confirmedPhone = null;
                return tokenResult(token, 0, 0);
            case "user/delete/confirm":
                Action deletion = pending(account, "delete");
                refused = refuse(deletion, MailApiStubServer.str(params, "value"));
                if (refused != null) {
                    return refused;
                }
                server.removeAccount(account);
                return MailApiStubServer.ok(body);
            case "user/auth_type/set":
                // Signing in by SMS code needs a verified phone; otherwise the type stays.
                String type = MailApiStubServer.str(params, "type").toLowerCase();
                if (type.equals("password") || type.equals("sms") && account.phoneVerified) {
                    account.authType = type;
                }
                body.addProperty("type", account.authType);
                return MailApiStubServer.ok(body);
            default:
                return MailApiStubServer.error(404, "unknown_method");
        }
    }

    /**
     * Sends a new code for the pending action of the token, or for a new action of the target.
     */
    private JsonObject send(MailApiStubServer.Account account, String token, String target, String phone) {
        Action action = actions.get(token);
        if (action == null || !action.login.equals(account.login)) {
            if (!Arrays.asList("check_phone", "change_phone", "delete").contains(target)) {
                return MailApiStubServer.error(400, "invalid_target");
            }
            action = new Action();
            action.login = account.login;
            action.target = target;
            if (target.equals("delete")) {
                action.phone = account.phoneVerified ? account.phone : null;
            } else {
                action.phone = phone != null && !phone.isEmpty() ? phone : account.phone;
                if (!isPhone(action.phone)) {
                    return MailApiStubServer.error(400, "invalid_phone");
                }
            }
            actions.values().remove(pending(account, target));
            token = UUID.randomUUID().toString();
            actions.put(token, action);
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        action.code = code.toString();
        action.attempts = 0;
        sentCodes.put(action.phone != null ? action.phone : account.login, action.code);
        return tokenResult(token, CODE_LENGTH, RESEND_SECONDS);
    }

    private Action pending(MailApiStubServer.Account account, String target) {
        Action found = null;
        for (Action action : actions.values()) {
            found = action.login.equals(account.login) && action.target.equals(target) ? action : found;
        }
        return found;
    }

    /**
     * Null when the code is the action's (the action is done then); the refusal otherwise.
     */
    private JsonObject refuse(Action action, String code) {
        if (action == null) {
            return MailApiStubServer.error(400, "invalid_token");
        }
        if (action.code.equals(code)) {
            actions.values().remove(action);
            return null;
        }
        if (++action.attempts >= ATTEMPTS) {
            actions.values().remove(action);
            return MailApiStubServer.error(400, "attempts_exceeded");
        }
        return MailApiStubServer.error(400, "invalid_code");
    }

    private static JsonObject tokenResult(String token, int codeLength, int resendSeconds) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("code", codeLength);
        body.addProperty("status", resendSeconds);
        return MailApiStubServer.ok(body);
    }
}
