// Stand-in for the signed-in pages of the mail site that Login and security and Information open,
// and for the pages the browser opens (Subscriptions, security letters): part of MailApiStubServer,
// answering from the accounts and sessions it keeps.
package ru.pelraro.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * GET /recovery shows how the account's access can be restored: its address and its phone (and
 * whether that phone is verified). GET /oauth shows the sessions that hold access to the account.
 * GET /garage, /change-password, /help and /faq show their page for the account. All are signed in
 * as the mail API is; without a session they answer 403. GET /add-documents and /security-letters,
 * opened in the browser, show their page to anyone.
 */
final class SecurityPages {

    private static final Map<String, String> TITLES = Map.of("/garage", "Garage", "/change-password", "Change password",
            "/help", "Help", "/faq", "Questions and answers");

    private static final Map<String, String> BROWSER_TITLES = Map.of("/add-documents", "Subscriptions",
            "/security-letters", "Security letters");

    private final MailApiStubServer server;

    SecurityPages(MailApiStubServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String page;
        int status = 200;
        synchronized (server) {
            MailApiStubServer.Account account = server.signedIn(exchange);
            if (BROWSER_TITLES.containsKey(exchange.getRequestURI().getPath())) {
                page = "<h1>" + BROWSER_TITLES.get(exchange.getRequestURI().getPath()) + "</h1>";
            } else if (account == null) {
                status = 403;
                page = "<p>Sign in to manage the access to your mailbox</p>";
            } else if (exchange.getRequestURI().getPath().startsWith("/recovery")) {
                page = "<h1>Access recovery of " + account.login + "</h1><p>"
                        + (account.phone == null ? "No recovery phone"
                        : "Recovery phone " + account.phone + (account.phoneVerified ? " (verified)" : " (not verified)"))
                        + "</p>";
            } else if (TITLES.containsKey(exchange.getRequestURI().getPath())) {
                page = "<h1>" + TITLES.get(exchange.getRequestURI().getPath()) + " of " + account.login + "</h1>";
            } else {
                long sessions = server.accessTokens.values().stream().filter(account.login::equals).count();
                page = "<h1>Access to " + account.login + "</h1><p>" + sessions + " signed-in sessions</p>";
            }
        }
        Payments.sendPage(exchange, status, page);
    }
}
