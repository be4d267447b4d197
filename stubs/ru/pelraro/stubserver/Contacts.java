// Stand-in for the address book upload of the mail API (method contacts/upload): part of
// MailApiStubServer, keeping each account's uploaded contacts in memory.
package ru.pelraro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A contact is {"name", "email", "phones": [...]}; contacts/upload ({"contacts": [...]}) puts them
 * in the account's address book, one a email (a contact uploaded again replaces the one kept), and
 * answers {"count"} of the contacts the address book holds.
 */
final class Contacts {

    private final Map<String, Map<String, JsonObject>> books = new LinkedHashMap<>();

    JsonObject upload(MailApiStubServer.Account account, JsonObject params) {
        Map<String, JsonObject> book = books.computeIfAbsent(account.login, key -> new LinkedHashMap<>());
        for (JsonElement element : params.getAsJsonArray("contacts")) {
            JsonObject contact = element.getAsJsonObject();
            book.put(MailApiStubServer.str(contact, "email").toLowerCase(Locale.ROOT), contact);
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", book.size());
        return MailApiStubServer.ok(body);
    }

    /** The account's address book as "name <email>". */
    List<String> of(String login) {
        List<String> list = new ArrayList<>();
        for (JsonObject contact : books.getOrDefault(login, Map.of()).values()) {
            list.add(MailApiStubServer.str(contact, "name") + " <" + MailApiStubServer.str(contact, "email") + ">");
        }
        return list;
    }
}
