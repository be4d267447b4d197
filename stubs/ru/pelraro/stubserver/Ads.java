// Stand-in for the ads of the mail API (method ads): part of MailApiStubServer, holding the
// banners of each ad location in memory (none until a run adds them).
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer holds the ads parameters (segment, last refresh, ttl in seconds) and the banners
 * content of every location that has banners: {"location": {"type"}, "settings", "frequency",
 * "banners": [{"canBeClosed", "providers": [...]}]}, each provider {"type", ...} as the app stores
 * it. The settings make the app show the banners of each load at once.
 */
final class Ads {

    private final Map<String, JsonArray> banners = new LinkedHashMap<>();

    void add(String location, JsonArray providers) {
        JsonObject banner = new JsonObject();
        banner.addProperty("canBeClosed", true);
        banner.add("providers", providers.deepCopy());
        banners.computeIfAbsent(location, key -> new JsonArray()).add(banner);
    }

    JsonObject answer() {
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
            content.add(item);
        });
        JsonObject ads = new JsonObject();
        ads.add("parameters", parameters);
        ads.add("content", content);
        return MailApiStubServer.ok(ads);
    }
}
