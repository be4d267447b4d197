// Stand-in for the payment side of the com.vk API server (money.getAuthData): part of
// MailApiStubServer, signing the data of the signed-in user with a key of this server.
package ru.pelraro.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The auth data of a user is the base64 of {"user_id", "email", "first_name", "last_name", "ts"};
 * its sign is the hex HMAC-SHA256 of that text with the server's key, so a payment page of this
 * server can check that the data came from it.
 */
final class AuthData {

    private final byte[] key = new byte[32];

    AuthData() {
        new SecureRandom().nextBytes(key);
    }

    JsonObject answer(MailApiStubServer.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", account.vkId);
        data.addProperty("email", account.login);
        data.addProperty("first_name", account.first_name);
        data.addProperty("last_name", account.last_name);
        data.addProperty("ts", System.currentTimeMillis() / 1000);
        String authData = Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("auth_data", authData);
        answer.addProperty("auth_sign", sign(authData));
        return answer;
    }

    String sign(String authData) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(authData.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
