// Stand-in for the loyalty bonuses of the mail API (method bonuses): part of MailApiStubServer,
// keeping each account's bonuses in memory.
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bonus is {"id", "title", "description", "logo_url", "promo_code": {"id", "code",
 * "barcode_url"}}; an account is answered its own bonuses only.
 */
final class Bonuses {

    private final Map<String, List<JsonObject>> held = new LinkedHashMap<>();
    private int ids;

    void add(String login, String title, String description, String code) {
        JsonObject promoCode = new JsonObject();
        promoCode.addProperty("id", "code-" + (++ids));
        promoCode.addProperty("code", code);
        JsonObject bonus = new JsonObject();
        bonus.addProperty("id", "bonus-" + ids);
        bonus.addProperty("title", title);
        bonus.addProperty("description", description);
        bonus.add("promo_code", promoCode);
        held.computeIfAbsent(login, key -> new ArrayList<>()).add(bonus);
    }

    JsonObject answer(MailApiStubServer.Account account) {
        JsonArray list = new JsonArray();
        held.getOrDefault(account.login, List.of()).forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("bonuses", list);
        return MailApiStubServer.ok(body);
    }
}
