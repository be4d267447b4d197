package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import ru.pelraro.logic.content.MessageContentEntityImpl;

/**
 * Makes the html body of a letter being sent from its plain text. The letter's kind is kept by
 * the constant's name, so the body can be made again the same way later.
 */
public enum HtmlBodyFactory {
    NEW_MAIL_FRAGMENT;

    /**
     * The plain text of a body.
     */
    public static final class BodyPlain {
        @NonNull
        private final String text;

        private BodyPlain(@NonNull String text) {
            this.text = text;
        }

        public static BodyPlain of(@Nullable String text) {
            return new BodyPlain(text == null ? "" : text);
        }

        @NonNull
        public String getText() {
            return text;
        }
    }

    /**
     * The attachments' part of a body: none.
     */
    public static String emptyAttachMetadata(Context context) {
        return "";
    }

    /**
     * The text with its html characters escaped and its line breaks kept, followed by the
     * attachments' part.
     */
    public String getBodyHtml(Context context, BodyPlain body, String login, Locale locale,
                              MessageContentEntityImpl quoted, String attachMetadata, boolean withSignature) {
        String escaped = TextUtils.htmlEncode(body.getText()).replace("\n", "<br>");
        return "<div>" + escaped + "</div>" + attachMetadata;
    }
}
