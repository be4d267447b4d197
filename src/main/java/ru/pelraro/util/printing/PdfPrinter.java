package ru.pelraro.util.printing;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Lays a letter out for saving as PDF: the page is loaded into a WebView that is not shown, and
 * the given client takes the loaded page (it makes the print adapter).
 */
public class PdfPrinter {

    private final Context context;
    private final MailMessageContent content;

    public PdfPrinter(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    public void print(WebViewClient client) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(client);
        webView.loadDataWithBaseURL(null, PrintHtml.of(content), "text/html", "UTF-8", null);
    }
}
