package ru.pelraro.util.printing;

import android.app.Activity;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Prints a letter through the system print dialog: the letter is laid out in a WebView and the
 * print job starts once the page is loaded.
 */
public class MessagePrinter {

    private final Context context;
    private final MailMessageContent content;
    private WebView webView;

    public MessagePrinter(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    public void print(final Activity activity) {
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                String jobName = content.getSubject() == null ? "" : content.getSubject();
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
            }
        });
        webView.loadDataWithBaseURL(null, PrintHtml.of(content), "text/html", "UTF-8", null);
    }
}
