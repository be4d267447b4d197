package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.regex.Pattern;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads a letter from the server (method message) into the mail cache: its header, body and
 * attachments (the parts the server answers as inline are kept inline), as SelectMailContent then
 * reads them. The OK status holds the letter's id.
 */
public class LoadMailMessageCmd extends NetworkCommand<ServerCommandEmailParams, String> {

    private static final String INSERT_CONTENT = "INSERT INTO " + MailMessageContent.TABLE_NAME
            + " (id, account, subject, from_short, from_full, to_full, cc, body_plain, body_html,"
            + " has_images, maybe_phishing, newsletter, smart_reply, smart_reply_stage, taxi_address, taxi_locale)"
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, ?, ?)";
    private static final String INSERT_ATTACH = "INSERT INTO " + Attach.TABLE_NAME + " (content, part_id, file_id, name,"
            + " content_type, size, disposition) VALUES (?, ?, ?, ?, ?, ?, ?)";
    /**
     * A picture of the HTML body that is loaded from the network (inline parts are shown by their
     * links too): the "show images" setting decides when such pictures load.
     */
    private static final Pattern REMOTE_IMAGE = Pattern.compile("(?i)<img\\b[^>]*\\bsrc\\s*=\\s*[\"']?https?://");

    private final String messageId;
    private final String account;

    public LoadMailMessageCmd(Context context, MailboxContext mailboxContext, String messageId, String account) {
        super(context, new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext,
                CommonDataManager.getInstance(context)), MailboxContextUtil.getFolderState(mailboxContext)));
        this.messageId = messageId;
        this.account = account;
    }

    @Override
    protected String getMethod() {
        return "message";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return super.buildRequestBody().put("id", messageId);
    }

    @Override
    protected String onResponseOk(JSONObject body) throws JSONException {
        JSONObject message = body.getJSONObject("message");
        try {
            Dao<MailMessageContent, Integer> dao = OrmContentProvider.getDataBaseHelper(getContext(), MailUriMapper.AUTHORITY)
                    .getDao(MailMessageContent.class);
            dao.executeRaw("DELETE FROM " + Attach.TABLE_NAME + " WHERE content IN (SELECT _id FROM " + MailMessageContent.TABLE_NAME
                    + " WHERE id = ? AND account = ?)", messageId, account);
            dao.executeRaw("DELETE FROM " + MailMessageContent.TABLE_NAME + " WHERE id = ? AND account = ?", messageId, account);
            String from = message.optString("from");
            // Stored for reading as a document with a head, where the body's scripts and styles go; a
            // plain-text body keeps its characters and line breaks.
            String html = message.has("body_html") ? message.optString("body_html")
                    : TextUtils.htmlEncode(message.optString("body")).replace("\n", "<br>");
            if (!html.contains("</head>")) {
                html = "<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>";
            }
            // The taxi address the letter names, if any: its readable address and locale.
            JSONObject taxi = message.optJSONObject("taxi");
            dao.executeRaw(INSERT_CONTENT, messageId, account, message.optString("subject"), from, from,
                    message.optString("to"), message.optString("cc"), message.optString("body"), html,
                    REMOTE_IMAGE.matcher(html).find() ? "1" : "0", message.optBoolean("maybe_phishing") ? "1" : "0",
                    taxi != null ? taxi.optString("readable_address") : null, taxi != null ? taxi.optString("locale") : null);
            String stored = String.valueOf(dao.queryRawValue("SELECT MAX(_id) FROM " + MailMessageContent.TABLE_NAME
                    + " WHERE id = ? AND account = ?", messageId, account));
            JSONArray attaches = message.optJSONArray("attaches");
            for (int i = 0; attaches != null && i < attaches.length(); i++) {
                JSONObject attach = attaches.getJSONObject(i);
                dao.executeRaw(INSERT_ATTACH, stored, attach.optString("part_id"), attach.optString("file_id"),
                        attach.optString("name"), attach.optString("content_type"), String.valueOf(attach.optLong("size")),
                        "inline".equalsIgnoreCase(attach.optString("disposition")) ? "INLINE" : "ATTACHMENT");
            }
        } catch (SQLException e) {
            throw new JSONException("Unable to store letter: " + e.getMessage());
        }
        return messageId;
    }
}
