// Stand-in for the letter search of the mail API server (messages/search): part of
// MailApiStubServer, searching the letters it keeps in memory.
package ru.pelraro.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The letters of an account that match every condition given: "query" in the subject, text,
 * sender or recipients (none or "*" matches all), "from", "to" and "subject" in those fields,
 * "folder", "unread", "flagged", "attach" (has attachments) and the dates "begin" and "end"
 * (milliseconds, inclusive). Without any condition nothing is found.
 */
final class Search {

    private Search() {
    }

    static List<MailApiStubServer.Letter> find(MailApiStubServer.Account account, JsonObject params) {
        String query = params.has("query") ? MailApiStubServer.str(params, "query").trim() : "";
        boolean anyCondition = false;
        for (String name : new String[]{"from", "to", "subject", "folder", "unread", "flagged", "attach", "begin", "end"}) {
            anyCondition |= params.has(name);
        }
        List<MailApiStubServer.Letter> result = new ArrayList<>();
        if (!anyCondition && (query.isEmpty() || query.equals("*"))) {
            return result;
        }
        for (MailApiStubServer.Letter letter : account.letters) {
            if ((query.isEmpty() || query.equals("*") || contains(letter.subject + " " + letter.body + " " + letter.from + " " + letter.to, query))
                    && (!params.has("from") || contains(letter.from, MailApiStubServer.str(params, "from")))
                    && (!params.has("to") || contains(letter.to, MailApiStubServer.str(params, "to")))
                    && (!params.has("subject") || contains(letter.subject, MailApiStubServer.str(params, "subject")))
                    && (!params.has("folder") || letter.folder == params.get("folder").getAsLong())
                    && (!params.has("unread") || letter.unread == params.get("unread").getAsBoolean())
                    && (!params.has("flagged") || letter.flagged == params.get("flagged").getAsBoolean())
                    && (!params.has("attach") || letter.attaches.isEmpty() != params.get("attach").getAsBoolean())
                    && (!params.has("begin") || letter.date >= params.get("begin").getAsLong())
                    && (!params.has("end") || letter.date <= params.get("end").getAsLong())) {
                result.add(letter);
            }
        }
        return result;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
