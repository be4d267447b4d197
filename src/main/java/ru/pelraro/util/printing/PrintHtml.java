/*
 * Builds the HTML string that MessagePrinter and PdfPrinter load into a WebView. Subject, sender
 * and recipients are escaped. A formatted body is inserted unchanged, and a plain body is escaped
 * inside pre so its line breaks survive.
 */
package ru.pelraro.util.printing;

import android.text.Html;
import android.text.TextUtils;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * The page a letter is printed as: its headers above its body.
 */
final class PrintHtml {

    private PrintHtml() {
    }

    static String of(MailMessageContent content) {
        // For example, an empty formatted body with plain text "a<b" yields "<pre>a&lt;b</pre>". A
        // null plain body prints as "null".
        String body = !TextUtils.isEmpty(content.getFormattedBodyHtml())
                ? content.getFormattedBodyHtml()
                : "<pre>" + Html.escapeHtml(String.valueOf(content.getBodyPlain())) + "</pre>";
        return "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<h3>" + escape(content.getSubject()) + "</h3>"
                + "<div>" + escape(content.getFromFull()) + "</div>"
                + "<div>" + escape(content.getTo()) + "</div>"
                + "<hr/>" + body + "</body></html>";
    }

    private static String escape(String text) {
        // A missing header prints as nothing rather than "null".
        return text == null ? "" : Html.escapeHtml(text);
    }
}
