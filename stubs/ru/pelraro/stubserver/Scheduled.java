// Stand-in for the scheduled sending of the mail API server (messages/send with "send_date"): part of
// MailApiStubServer, holding in memory each letter sent for later until its time comes.
package ru.pelraro.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A letter with a "send_date" (seconds) after the server's clock is held (the answer gives it an id);
 * it goes out (Sent folder, recipients) dated then, when the clock has reached it. The
 * clock is the system's, moved on by passTime as time passes for the server.
 */
final class Scheduled {

    private final MailApiStubServer server;
    private final List<Held> held = new ArrayList<>();
    private long passed;

    private static final class Held {
        MailApiStubServer.Account account;
        MailApiStubServer.Letter letter;
    }

    Scheduled(MailApiStubServer server) {
        this.server = server;
    }

    long now() {
        return System.currentTimeMillis() + passed;
    }

    void passTime(long millis) {
        passed += millis;
    }

    /** Whether the letter is to go out later: then it is held and its answer is made. */
    JsonObject hold(MailApiStubServer.Account account, MailApiStubServer.Letter letter, JsonObject params) {
        long at = params.has("send_date") ? params.get("send_date").getAsLong() * 1000L : 0L;
        if (at <= now()) {
            return null;
        }
        Held item = new Held();
        item.account = account;
        item.letter = letter;
        letter.date = at;
        letter.id = String.valueOf(server.ids.incrementAndGet());
        held.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("id", letter.id);
        return MailApiStubServer.ok(body);
    }

    /** Sends the held letters whose time has come. */
    void release() {
        for (Iterator<Held> it = held.iterator(); it.hasNext(); ) {
            Held item = it.next();
            if (item.letter.date <= now()) {
                it.remove();
                server.deliver(item.account, item.letter);
            }
        }
    }
}
