/*
 * Looks up one stored letter content by letter id and account, then checks that at least one of
 * the requested bodies is present before returning it. request runs the query and hasContent
 * decides whether the row counts. A missing row and a row lacking every requested body both give
 * an empty response, so callers see the same result for either case. Params carries the id, the
 * account and the requested body types.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Loads the stored content of a letter of an account. The content types say which bodies the
 * caller needs; a content without any of them counts as not loaded (no item).
 */
public class SelectMailContent extends DatabaseCommandBase<SelectMailContent.Params, MailMessageContent, Integer> {

    /**
     * The bodies of a letter: plain text, the server's HTML, the HTML formatted for the reader,
     * and the AMP body.
     */
    public enum ContentType {
        PLAIN, HTML, FORMATTED_HTML, AMP
    }

    public SelectMailContent(Context context, Params params) {
        super(context, MailMessageContent.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessageContent, Integer> request(Dao<MailMessageContent, Integer> dao)
            throws SQLException {
        MailMessageContent content = dao.queryBuilder()
                .where().eq("id", getParams().getMessageId())
                .and().eq("account", getParams().getAccount())
                .queryForFirst();
        // The null check must come first, because hasContent reads the bodies and would fail on a
        // missing row.
        if (content == null || !hasContent(content, getParams().getContentTypes())) {
            return new AsyncDbHandler.CommonResponse<>(Collections.<MailMessageContent>emptyList());
        }
        return new AsyncDbHandler.CommonResponse<>(content);
    }

    /**
     * Returns true at the first requested type whose body is not null. HTML falls into the default
     * branch with FORMATTED_HTML, so both check the formatted HTML body. With no requested types
     * the loop does nothing and the result is true, so any stored row counts. With types [PLAIN,
     * AMP] and only an AMP body, PLAIN gives null, AMP gives a body, and the result is true.
     */
    private static boolean hasContent(MailMessageContent content, List<ContentType> types) {
        for (ContentType type : types) {
            String body;
            switch (type) {
                case PLAIN:
                    body = content.getBodyPlain();
                    break;
                case AMP:
                    body = content.getAmpBody();
                    break;
                default:
                    body = content.getFormattedBodyHtml();
                    break;
            }
            if (body != null) {
                return true;
            }
        }
        return types.isEmpty();
    }

    public static class Params {
        private final String messageId;
        private final String account;
        private final List<ContentType> contentTypes;

        public Params(String messageId, String account, ContentType... contentTypes) {
            this.messageId = messageId;
            this.account = account;
            this.contentTypes = Arrays.asList(contentTypes);
        }

        public String getMessageId() {
            return messageId;
        }

        public String getAccount() {
            return account;
        }

        public List<ContentType> getContentTypes() {
            return contentTypes;
        }

        @Override
        public String toString() {
            return "Params{messageId='" + messageId + "', account='" + account + "', " + contentTypes + "}";
        }
    }
}
