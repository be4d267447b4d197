// Stand-in for the ads of the mail API (method ads): part of MailApiStubServer, holding the
// banners and statistics links of each ad location in memory (none until a run adds them), and
// for the ads statistics server those links name, which records each call.
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An answer holds the ads parameters (segment, last refresh, ttl in seconds) and the banners
 * content of every location that has banners: {"location": {"type"}, "settings", "frequency",
 * "banners": [{"canBeClosed", "providers": [...]}]}, each provider {"type", ...} as the app stores
 * it. The settings make the app show the banners of each load at once. A location's content carries
 * its statistics links, {"actionType", "statisticUrl"} as the app stores them, each a GET of
 * /ads/statistic/{name} on this server.
 */
final class Ads {

    private final Map<String, JsonArray> banners = new LinkedHashMap<>();
    private final Map<String, JsonArray> statistics = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();

    void add(String location, JsonArray providers) {
        JsonObject banner = new JsonObject();
        banner.addProperty("canBeClosed", true);
        banner.add("providers", providers.deepCopy());
        banners.computeIfAbsent(location, key -> new JsonArray()).add(banner);
    }

    void addStatistic(String location, String actionType, String name) {
        JsonObject statistic = new JsonObject();
        statistic.addProperty("actionType", actionType);
        statistic.addProperty("statisticUrl", "/ads/statistic/" + name);
        statistics.computeIfAbsent(location, key -> new JsonArray()).add(statistic);
    }

    synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** GET /ads/statistic/{name}: a call of a statistics link, recorded by its name. */
    void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            calls.add(exchange.getRequestURI().getPath().substring("/ads/statistic/".length()));
        }
        MailApiStubServer.send(exchange, 200, "{}");
    }

    JsonObject answer(String baseUrl) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("segment", "");
        parameters.addProperty("lastRefresh", System.currentTimeMillis());
        parameters.addProperty("ttl", 3600);
        JsonArray content = new JsonArray();
        banners.forEach((location, list) -> {
            JsonObject type = new JsonObject();
            type.addProperty("type", location);
            JsonObject settings = new JsonObject();
            settings.addProperty("foregroundReloadEnabled", true);
            JsonObject item = new JsonObject();
            item.add("location", type);
            item.add("settings", settings);
            item.addProperty("frequency", 0);
            item.add("banners", list.deepCopy());
            JsonArray links = new JsonArray();
            statistics.getOrDefault(location, new JsonArray()).forEach(statistic -> {
                JsonObject link = statistic.getAsJsonObject().deepCopy();
                link.addProperty("statisticUrl", baseUrl + link.get("statisticUrl").getAsString());
                links.add(link);
            });
            item.add("statistics", links);
            content.add(item);
        });
        JsonObject ads = new JsonObject();
        ads.add("parameters", parameters);
        ads.add("content", content);
        return MailApiStubServer.ok(ads);
    }
}
