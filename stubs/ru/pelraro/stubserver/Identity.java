// Stand-in for the identity card methods (identity.*) of the com.vk API server: part of
// MailApiStubServer, keeping each account's card in memory.
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The card is {"phones": [{"id", "label", "phone"}], "emails": [{"id", "label", "email"}],
 * "addresses": [{"id", "label", "full_address", "postal_code", "specified_address", "city_id",
 * "country_id"}]}; a label is {"id", "name"}: one of VkApi.LABELS by label_id, or the user's
 * own name (id 0) by label_name.
 */
final class Identity {

    private Identity() {
    }

    static JsonElement answer(MailApiStubServer server, MailApiStubServer.Account account, String method,
                              Map<String, String> params) {
        if (method.equals("getCard")) {
            return account.identity.deepCopy();
        }
        if (method.equals("getLabels")) {
            JsonArray labels = new JsonArray();
            for (int id = 1; id <= VkApi.LABELS.length; id++) {
                labels.add(label(String.valueOf(id), null));
            }
            return labels;
        }
        String kind = method.replaceFirst("^(add|edit|delete)", "").toLowerCase();
        JsonArray items = account.identity.getAsJsonArray(kind.equals("address") ? "addresses" : kind + "s");
        if (items == null) {
            throw new VkApi.ApiError(VkApi.UNKNOWN_METHOD, "Unknown method passed: identity." + method);
        }
        JsonObject item = null;
        for (JsonElement candidate : items) {
            item = candidate.getAsJsonObject().get("id").getAsString().equals(params.get("id")) ? candidate.getAsJsonObject() : item;
        }
        if (method.startsWith("delete")) {
            return JsonParser.parseString(item != null && items.remove(item) ? "1" : "0");
        }
        // The label is checked before an item is added, so a refused label adds nothing.
        JsonObject label = label(params.get("label_id"), params.get("label_name"));
        if (method.startsWith("add")) {
            item = new JsonObject();
            item.addProperty("id", server.ids.incrementAndGet());
            items.add(item);
        } else if (item == null) {
            throw new VkApi.ApiError(VkApi.INVALID_PARAM, "Invalid id: " + params.get("id"));
        }
        item.add("label", label);
        if (kind.equals("phone")) {
            item.addProperty("phone", params.get("phone_number").replaceAll("[^+0-9]", ""));
        } else if (kind.equals("email")) {
            item.addProperty("email", params.get("email").trim());
        } else {
            item.addProperty("specified_address", params.get("specified_address"));
            item.addProperty("postal_code", params.getOrDefault("postal_code", ""));
            item.addProperty("city_id", Integer.parseInt(params.getOrDefault("city_id", "0")));
            item.addProperty("country_id", Integer.parseInt(params.getOrDefault("country_id", "0")));
            String postal = params.getOrDefault("postal_code", "");
            item.addProperty("full_address", (postal.isEmpty() ? "" : postal + ", ") + params.get("specified_address"));
        }
        return item;
    }

    private static JsonObject label(String id, String customName) {
        JsonObject label = new JsonObject();
        if (customName != null) {
            label.addProperty("id", 0);
            label.addProperty("name", customName);
        } else {
            int number = Integer.parseInt(id);
            if (number < 1 || number > VkApi.LABELS.length) {
                throw new VkApi.ApiError(VkApi.INVALID_PARAM, "Invalid label_id: " + id);
            }
            label.addProperty("id", number);
            label.addProperty("name", VkApi.LABELS[number - 1]);
        }
        return label;
    }
}
