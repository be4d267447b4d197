// Stand-in for the theme picker page of the mail site: part of MailApiStubServer, keeping each
// account's theme (the one user/data answers).
package ru.pelraro.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET /themes lists the themes, each a link to GET /themes/set?id={theme}, which makes it the
 * account's theme; the page is signed in as the mail API is, and leaves a cookie of the session for
 * its links. GET /themes/{theme}.png is the theme's background picture.
 */
final class Themes {

    static final Map<String, Color> THEMES = new LinkedHashMap<>();

    static {
        THEMES.put("default", Color.WHITE);
        THEMES.put("sea", new Color(0x1E88E5));
        THEMES.put("forest", new Color(0x2E7D32));
    }

    private final MailApiStubServer server;

    Themes(MailApiStubServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith(".png")) {
            sendPicture(exchange, THEMES.get(path.substring("/themes/".length(), path.length() - 4)));
            return;
        }
        String page;
        int status = 200;
        synchronized (server) {
            MailApiStubServer.Account account = server.signedIn(exchange);
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("(?:^|&)id=([^&]*)")
                    .matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            if (account == null) {
                status = 403;
                page = "<p>Sign in to choose a theme</p>";
            } else if (path.equals("/themes/set")) {
                if (id.find() && THEMES.containsKey(id.group(1))) {
                    account.theme = id.group(1);
                    page = "<p>Theme " + account.theme + " is set</p>";
                } else {
                    status = 404;
                    page = "<p>No such theme</p>";
                }
            } else {
                StringBuilder list = new StringBuilder();
                for (String theme : THEMES.keySet()) {
                    list.append("<li><a href=\"/themes/set?id=").append(theme).append("\">").append(theme)
                            .append(theme.equals(account.theme) ? " (current)" : "").append("</a></li>");
                }
                page = "<h1>Themes</h1><ul>" + list + "</ul>";
            }
        }
        Payments.sendPage(exchange, status, page);
    }

    private static void sendPicture(HttpExchange exchange, Color color) throws IOException {
        if (color == null) {
            Payments.sendPage(exchange, 404, "<p>No such theme</p>");
            return;
        }
        BufferedImage picture = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = picture.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 32);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
