package ru.pelraro.logic.share;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * What a new letter starts with: the letter it answers or continues (its header), the
 * recipients, subject, text and attachments.
 */
public class NewMailParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private HeaderInfo headerInfo;
    private String to;
    private String subject;
    private String body;
    private ArrayList<MailAttacheEntry> attachments = new ArrayList<>();

    private NewMailParameters() {
    }

    @Nullable
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Nullable
    public String getTo() {
        return to;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    public List<MailAttacheEntry> getAttachments() {
        return attachments;
    }

    public static class Builder {

        private final NewMailParameters params = new NewMailParameters();

        public Builder setHeaderInfo(@Nullable HeaderInfo headerInfo) {
            params.headerInfo = headerInfo;
            return this;
        }

        public Builder setTo(@Nullable String to) {
            params.to = to;
            return this;
        }

        public Builder setSubject(@Nullable String subject) {
            params.subject = subject;
            return this;
        }

        public Builder setBody(@Nullable String body) {
            params.body = body;
            return this;
        }

        public Builder setAttachments(List<? extends MailAttacheEntry> attachments) {
            params.attachments = new ArrayList<>(attachments);
            return this;
        }

        public NewMailParameters build() {
            return params;
        }
    }
}
