// Stand-in for the attachment and cloud methods of the mail API server (attaches/download,
// attaches/links, cloud/info, cloud/save): part of MailApiStubServer, serving the bytes of the
// attachments of the letters it keeps, and keeping each account's cloud in memory.
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An attachment is {"file_id", "part_id", "name", "content_type", "size"} in its letter (and the
 * "content_id" its HTML body may show it by).
 * attaches/download answers {"files": [{"file_id", "content": base64}]} for the files asked
 * ({"file_id"}), from the letters of folder_id (or the letter of that id). attaches/links gives a
 * letter's attachments as links, GETs of /attaches/{key} on this server's port. Every account has
 * a cloud of CLOUD_SIZE bytes; cloud/save stores attachments there as {folder}/{name}.
 */
final class Attachments {

    static final long CLOUD_SIZE = 8L << 30;

    private final MailApiStubServer server;
    private final Map<String, MailApiStubServer.Attachment> links = new LinkedHashMap<>();

    Attachments(MailApiStubServer server) {
        this.server = server;
    }

    JsonObject answer(MailApiStubServer.Account account, String method, JsonObject params) {
        JsonObject body = new JsonObject();
        switch (method) {
            case "attaches/download":
                return download(account, params);
            case "attaches/links":
                MailApiStubServer.Letter letter = MailApiStubServer.findLetter(account, MailApiStubServer.str(params, "message_id"));
                if (letter == null) {
                    return MailApiStubServer.noMessage(MailApiStubServer.str(params, "message_id"));
                }
                JsonArray list = new JsonArray();
                for (MailApiStubServer.Attachment attach : letter.attaches) {
                    String key = UUID.randomUUID().toString();
                    links.put(key, attach);
                    JsonObject link = new JsonObject();
                    link.addProperty("file_id", attach.file_id);
                    link.addProperty("name", attach.name);
                    link.addProperty("url", server.baseUrl() + "/attaches/" + key);
                    link.addProperty("size", attach.size);
                    list.add(link);
                }
                body.add("links", list);
                return MailApiStubServer.ok(body);
            case "cloud/info":
                body.addProperty("has_account", true);
                body.addProperty("account_type", "free");
                body.addProperty("status", "active");
                body.addProperty("total_bytes", CLOUD_SIZE);
                body.addProperty("used_bytes", used(account));
                return MailApiStubServer.ok(body);
            case "cloud/save":
                return save(account, params);
            default:
                return MailApiStubServer.error(404, "unknown_method");
        }
    }

    private JsonObject download(MailApiStubServer.Account account, JsonObject params) {
        String place = MailApiStubServer.str(params, "folder_id");
        List<MailApiStubServer.Letter> letters = new ArrayList<>();
        for (MailApiStubServer.Letter letter : account.letters) {
            if (letter.id.equals(place) || String.valueOf(letter.folder).equals(place)) {
                letters.add(letter);
            }
        }
        for (MailApiStubServer.Folder folder : account.folders) {
            if (String.valueOf(folder.id).equals(place) && folder.password != null
                    && !account.unlockedFolders.contains(folder.id)) {
                return MailApiStubServer.folderError("folder_access_denied", folder.id);
            }
        }
        JsonArray files = new JsonArray();
        for (JsonElement element : params.getAsJsonArray("files")) {
            String fileId = MailApiStubServer.str(element.getAsJsonObject(), "file_id");
            MailApiStubServer.Attachment found = null;
            for (MailApiStubServer.Letter letter : letters) {
                for (MailApiStubServer.Attachment attach : letter.attaches) {
                    found = attach.file_id.equals(fileId) ? attach : found;
                }
            }
            if (found == null) {
                return notFound(fileId);
            }
            JsonObject file = new JsonObject();
            file.addProperty("file_id", found.file_id);
            file.addProperty("content", Base64.getEncoder().encodeToString(found.content));
            files.add(file);
        }
        JsonObject body = new JsonObject();
        body.add("files", files);
        return MailApiStubServer.ok(body);
    }

    /**
     * Stores the attachments (by file_id, in any letter of the account) in the cloud folder,
     * all or none: a cloud without room for all of them is full.
     */
    private JsonObject save(MailApiStubServer.Account account, JsonObject params) {
        List<MailApiStubServer.Attachment> found = new ArrayList<>();
        long size = 0;
        for (JsonElement element : params.getAsJsonArray("files")) {
            String fileId = MailApiStubServer.str(element.getAsJsonObject(), "file_id");
            MailApiStubServer.Attachment attach = null;
            for (MailApiStubServer.Letter letter : account.letters) {
                for (MailApiStubServer.Attachment candidate : letter.attaches) {
                    attach = candidate.file_id.equals(fileId) ? candidate : attach;
                }
            }
            if (attach == null) {
                return notFound(fileId);
            }
            found.add(attach);
            size += attach.size;
        }
        if (used(account) + size > CLOUD_SIZE) {
            return MailApiStubServer.error(507, "cloud_is_full");
        }
        String folder = MailApiStubServer.str(params, "folder");
        JsonArray saved = new JsonArray();
        for (MailApiStubServer.Attachment attach : found) {
            account.cloud.put(folder + "/" + attach.name, attach.content);
            saved.add(attach.name);
        }
        JsonObject body = new JsonObject();
        body.add("saved", saved);
        body.addProperty("folder", folder);
        return MailApiStubServer.ok(body);
    }

    private static long used(MailApiStubServer.Account account) {
        long used = 0;
        for (byte[] file : account.cloud.values()) {
            used += file.length;
        }
        return used;
    }

    /** The attachment of that file id among the letters of the account, or null. */
    static MailApiStubServer.Attachment find(MailApiStubServer.Account account, String fileId) {
        for (MailApiStubServer.Letter letter : account.letters) {
            for (MailApiStubServer.Attachment attach : letter.attaches) {
                if (attach.file_id.equals(fileId)) {
                    return attach;
                }
            }
        }
        return null;
    }

    /**
     * The letter as "message" answers it: an attachment that its HTML body shows by its content id
     * ("cid:...") is an inline part, answered with "disposition": "inline", and the body shows it by
     * its link on this server.
     */
    JsonObject inline(MailApiStubServer.Letter letter, JsonObject message) {
        for (int i = 0; i < letter.attaches.size(); i++) {
            MailApiStubServer.Attachment attach = letter.attaches.get(i);
            String cid = "cid:" + attach.content_id;
            if (attach.content_id != null && letter.body_html != null && letter.body_html.contains(cid)) {
                String key = UUID.randomUUID().toString();
                links.put(key, attach);
                message.addProperty("body_html", message.get("body_html").getAsString().replace(cid, server.baseUrl() + "/attaches/" + key));
                message.getAsJsonArray("attaches").get(i).getAsJsonObject().addProperty("disposition", "inline");
            }
        }
        return message;
    }

    static JsonObject notFound(String id) {
        JsonObject answer = MailApiStubServer.error(404, "attach_not_found");
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        answer.add("body", body);
        return answer;
    }

    /**
     * GET /attaches/{key}: the bytes of the attachment of a link.
     */
    void handle(HttpExchange exchange) throws IOException {
        MailApiStubServer.Attachment attach;
        synchronized (server) {
            attach = links.get(exchange.getRequestURI().getPath().substring("/attaches/".length()));
        }
        if (attach == null) {
            MailApiStubServer.send(exchange, 404, MailApiStubServer.error(404, "attach_not_found").toString());
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", attach.content_type);
        exchange.sendResponseHeaders(200, attach.content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(attach.content);
        }
    }
}
