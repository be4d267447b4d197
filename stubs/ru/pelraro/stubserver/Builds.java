// Stand-in for the dynamic hosts of an on-premise installation of the mail API server
// (dynamic_hosts): part of MailApiStubServer, keeping in memory the newest app build it offers.
package ru.pelraro.stubserver;

import com.google.gson.JsonObject;

/**
 * The newest build is offered as {"build_number", "app_download_url"}; before one is published the
 * body is empty.
 */
final class Builds {

    private String buildNumber;
    private String downloadUrl;

    void publish(String buildNumber, String downloadUrl) {
        this.buildNumber = buildNumber;
        this.downloadUrl = downloadUrl;
    }

    JsonObject answer() {
        JsonObject body = new JsonObject();
        if (buildNumber != null) {
            body.addProperty("build_number", buildNumber);
            body.addProperty("app_download_url", downloadUrl);
        }
        return MailApiStubServer.ok(body);
    }
}
