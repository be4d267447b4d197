// Stand-in for the mail filters of the mail API server (filters, filters/add|update|delete|check):
// part of MailApiStubServer, keeping each account's filters in memory.
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * A filter is kept as the app reads it: {"id", "destFolder", "destFolderName", "read", "index",
 * "from": [{"value": address}]}; the app sends its parameters as {"fromEmails", "moveFolderId",
 * "markAsRead", "applyToFolderId"}. A filter moves (destFolder, -1 for none) and reads (read)
 * the letters from its addresses as they arrive, and those of applyToFolderId at once.
 */
final class Filters {

    static final int LIMIT = 100;

    private Filters() {
    }

    static JsonObject answer(MailApiStubServer server, MailApiStubServer.Account account, String method, JsonObject params) {
        JsonObject body = new JsonObject();
        JsonObject parameters = params.getAsJsonObject("filter");
        switch (method) {
            case "filters":
                JsonArray list = new JsonArray();
                account.filters.forEach(list::add);
                body.add("filters", list);
                return MailApiStubServer.ok(body);
            case "filters/check":
                body.addProperty("exists", find(account, senders(parameters)) != null);
                return MailApiStubServer.ok(body);
            case "filters/delete":
                for (JsonElement id : params.getAsJsonArray("ids")) {
                    account.filters.removeIf(filter -> filter.get("id").getAsString().equals(id.getAsString()));
                }
                return MailApiStubServer.ok(body);
            default:
                break;
        }
        JsonObject filter = null;
        if (method.equals("filters/update")) {
            for (JsonObject candidate : account.filters) {
                filter = candidate.get("id").getAsString().equals(MailApiStubServer.str(params, "id")) ? candidate : filter;
            }
            if (filter == null) {
                return MailApiStubServer.error(404, "filter_not_exist");
            }
        } else if (find(account, senders(parameters)) != null) {
            return MailApiStubServer.error(400, "filter_duplicate");
        } else if (account.filters.size() >= LIMIT) {
            return MailApiStubServer.error(400, "filter_limit");
        }
        long destination = parameters.get("moveFolderId").getAsLong();
        MailApiStubServer.Folder folder = server.findFolder(account, destination);
        if (destination != -1 && folder == null) {
            return MailApiStubServer.folderError("folder_not_exist", destination);
        }
        if (filter == null) {
            filter = new JsonObject();
            filter.addProperty("id", String.valueOf(server.ids.incrementAndGet()));
            filter.addProperty("index", account.filters.size());
            account.filters.add(filter);
        }
        filter.addProperty("destFolder", destination);
        filter.addProperty("destFolderName", folder != null ? folder.name : "");
        filter.addProperty("read", parameters.get("markAsRead").getAsBoolean());
        JsonArray from = new JsonArray();
        for (String sender : senders(parameters)) {
            JsonObject condition = new JsonObject();
            condition.addProperty("value", sender);
            from.add(condition);
        }
        filter.add("from", from);
        long applyTo = parameters.has("applyToFolderId") ? parameters.get("applyToFolderId").getAsLong() : -1;
        for (MailApiStubServer.Letter letter : account.letters) {
            if (applyTo != -1 && letter.folder == applyTo) {
                apply(filter, letter);
            }
        }
        JsonArray ids = new JsonArray();
        ids.add(filter.get("id"));
        body.add("ids", ids);
        return MailApiStubServer.ok(body);
    }

    private static Set<String> senders(JsonObject parameters) {
        Set<String> senders = new TreeSet<>();
        for (JsonElement email : parameters.getAsJsonArray("fromEmails")) {
            senders.add(email.getAsString().trim().toLowerCase(Locale.ROOT));
        }
        return senders;
    }

    private static JsonObject find(MailApiStubServer.Account account, Set<String> senders) {
        for (JsonObject filter : account.filters) {
            Set<String> own = new TreeSet<>();
            filter.getAsJsonArray("from").forEach(c -> own.add(c.getAsJsonObject().get("value").getAsString()));
            if (own.equals(senders)) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Moves and reads the letter if it comes from one of the filter's addresses.
     */
    static void apply(JsonObject filter, MailApiStubServer.Letter letter) {
        for (JsonElement condition : filter.getAsJsonArray("from")) {
            if (condition.getAsJsonObject().get("value").getAsString().equalsIgnoreCase(letter.from)) {
                long destination = filter.get("destFolder").getAsLong();
                letter.folder = destination != -1 ? destination : letter.folder;
                letter.unread = letter.unread && !filter.get("read").getAsBoolean();
                return;
            }
        }
    }
}
