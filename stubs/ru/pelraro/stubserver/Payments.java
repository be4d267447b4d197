// Stand-in for the bills the mail API server finds in letters and for its payment page: part of
// MailApiStubServer. No payment is ever made: every bill stays unpaid.
package ru.pelraro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A letter's bills are its "payments_meta": {"description", "payments": [{"type", "status"}]}, as
 * the sender gives them. The counts of unpaid bills go with the letters (messages), and the payment
 * page GET /payments/?id={letter} (signed in as the mail API is) shows the letter's bills; paying
 * there (POST) is declined.
 */
final class Payments {

    private final MailApiStubServer server;

    Payments(MailApiStubServer server) {
        this.server = server;
    }

    static boolean isUnpaid(MailApiStubServer.Letter letter) {
        if (letter.payments_meta == null || !letter.payments_meta.has("payments")) {
            return false;
        }
        for (JsonElement payment : letter.payments_meta.getAsJsonArray("payments")) {
            JsonElement status = payment.getAsJsonObject().get("status");
            if (status == null || status.getAsString().equals("not_paid")) {
                return true;
            }
        }
        return false;
    }

    static JsonObject unpaidBills(MailApiStubServer.Account account) {
        int total = 0;
        for (MailApiStubServer.Letter letter : account.letters) {
            total += letter.folder != MailApiStubServer.TRASH && isUnpaid(letter) ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("total", total);
        counts.addProperty("subscriptions", 0);
        return counts;
    }

    void handle(HttpExchange exchange) throws IOException {
        String page;
        int status = 200;
        synchronized (server) {
            MailApiStubServer.Account account = server.signedIn(exchange);
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("(?:^|&)id=([^&]*)")
                    .matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            MailApiStubServer.Letter letter = account != null && id.find() ? MailApiStubServer.findLetter(account, id.group(1)) : null;
            if (letter == null || letter.payments_meta == null) {
                status = 404;
                page = "<p>No such bill</p>";
            } else if (exchange.getRequestMethod().equals("POST")) {
                page = "<p>The payment was declined: the bill is not paid.</p>";
            } else {
                StringBuilder bills = new StringBuilder();
                for (JsonElement payment : letter.payments_meta.getAsJsonArray("payments")) {
                    JsonObject bill = payment.getAsJsonObject();
                    bills.append("<li>").append(bill.get("type").getAsString()).append(": ")
                            .append(bill.has("status") ? bill.get("status").getAsString() : "not_paid").append("</li>");
                }
                page = "<h1>" + letter.payments_meta.get("description").getAsString() + "</h1><ul>" + bills
                        + "</ul><p>" + (isUnpaid(letter) ? "Not paid" : "Paid") + "</p><form method=\"post\"><button>Pay</button></form>";
            }
        }
        sendPage(exchange, status, page);
    }

    static void sendPage(HttpExchange exchange, int status, String page) throws IOException {
        byte[] bytes = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
