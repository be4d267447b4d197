// Stand-in for the push registration of the mail API server (push/subscribe): part of
// MailApiStubServer, keeping in memory the accounts each device token is registered for, the folders
// whose pushes each account turned off, and the new mail pushes owed to each token until the push
// transport takes them.
package ru.pelraro.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A token registered for an account gets a push {"account", "folder_id", "message_id", "from",
 * "subject"} (all strings) for each letter that arrives in that account, save in the folders the
 * registration names as "muted_folders"; an account is registered with one token at a time, its last.
 */
final class Pushes {

    private final Map<String, Set<String>> accounts = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> owed = new LinkedHashMap<>();
    private final Map<String, Set<Long>> mutedFolders = new LinkedHashMap<>();

    JsonObject subscribe(MailApiStubServer.Account account, JsonObject params) {
        String token = MailApiStubServer.str(params, "token");
        if (token == null || token.isEmpty()) {
            return MailApiStubServer.error(400, "no_token");
        }
        accounts.values().forEach(logins -> logins.remove(account.login));
        accounts.computeIfAbsent(token, key -> new LinkedHashSet<>()).add(account.login);
        Set<Long> muted = new LinkedHashSet<>();
        if (params.has("muted_folders")) {
            params.getAsJsonArray("muted_folders").forEach(folder -> muted.add(folder.getAsLong()));
        }
        mutedFolders.put(account.login, muted);
        return MailApiStubServer.ok(new JsonObject());
    }

    void letterArrived(MailApiStubServer.Account account, MailApiStubServer.Letter letter) {
        accounts.forEach((token, logins) -> {
            if (logins.contains(account.login) && !mutedFolders.get(account.login).contains(letter.folder)) {
                Map<String, String> push = new LinkedHashMap<>();
                push.put("account", account.login);
                push.put("folder_id", String.valueOf(letter.folder));
                push.put("message_id", letter.id);
                push.put("from", letter.from);
                push.put("subject", letter.subject);
                owed.computeIfAbsent(token, key -> new ArrayList<>()).add(push);
            }
        });
    }

    List<Map<String, String>> take(String token) {
        List<Map<String, String>> pushes = owed.remove(token);
        return pushes != null ? pushes : new ArrayList<>();
    }
}
