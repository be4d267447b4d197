package ru.pelraro.logic.sendmessage;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.network.NetworkCommand;

/**
 * Sends a queued letter (method messages/send): recipients, subject, text and HTML body and the files of
 * its attachments (those of a letter on the server by their file id); a letter of the draft kind is kept in the drafts folder instead of being sent.
 * The letter the sending mode acts on (the draft it replaces, the letter it redirects) and the forwarded and answered
 * letters go by their ids; a send date (in seconds, 0 to send at once) has the server send it then.
 * The data of the OK status is the id the server gave the letter.
 */
public class SendMessageCmd extends NetworkCommand<SendMessagePersistParamsImpl, String> {

    public SendMessageCmd(Context context, SendMessagePersistParamsImpl params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "messages/send";
    }

    @Nullable
    @Override
    protected String getLogin() {
        return getParams().getLogin();
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        SendMessagePersistParamsImpl params = getParams();
        JSONArray attaches = new JSONArray();
        if (params.getAttachmentsEditorState() != null) {
            for (MailAttacheEntry entry : params.getAttachmentsEditorState().getAttachments()) {
                JSONObject attach = new JSONObject().put("name", entry.getName()).putOpt("content_type", entry.getContentType());
                // An attachment of a letter on the server (the forwarded one, the draft) is named by its file id.
                if (entry instanceof MailAttacheEntryVirtual) {
                    attaches.put(attach.put("file_id", ((MailAttacheEntryVirtual) entry).getFileId()));
                } else {
                    attaches.put(attach.put("content", Base64.encodeToString(read(entry.getUri()), Base64.NO_WRAP)));
                }
            }
        }
        return new JSONObject().put("to", params.getTo()).putOpt("cc", params.getCc()).putOpt("bcc", params.getBcc())
                .putOpt("from", params.getFrom()).put("subject", params.getSubject())
                .put("body", params.getMessageBodyPlain()).putOpt("body_html", params.getMessageBodyHtml())
                .put("draft", params.getSendMessageType() == SendMessageType.DRAFT)
                .putOpt("sending_mode_message_id", params.getSendingModeMessageId()).putOpt("draft_type", params.getDraftType())
                .putOpt("forward_message_id", params.getForwardMessageId()).putOpt("reply_message_id", params.getReplyMessageId())
                .put("send_date", params.getSendDate()).put("attaches", attaches);
    }

    private byte[] read(String uri) throws JSONException {
        try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        } catch (IOException | RuntimeException e) {
            throw new JSONException("Unreadable attachment " + uri);
        }
    }

    @Override
    protected String onResponseOk(JSONObject body) throws JSONException {
        return body.getString("id");
    }
}
