package ru.pelraro.ui.fragments.mailbox;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * The web view client of a letter's body.
 */
public class MailWebViewClient extends WebViewClient {

    /**
     * Links to images the letter shows.
     */
    public static final Pattern IMAGE_URL_PATTERN = Pattern.compile("(?i)^https?://\\S+\\.(png|jpe?g|gif|webp|bmp)(\\?\\S*)?$");

    /**
     * Hears that the AMP body must be rendered again from the start.
     */
    public interface AMPCallback {
        void onResetRequired();
    }

    /**
     * The "mailto:" link a web link carries as its own link or in a parameter, or null.
     */
    @Nullable
    public static String extractMailtoLink(@Nullable String url) {
        if (url == null) {
            return null;
        }
        if (url.regionMatches(true, 0, "mailto:", 0, 7)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null && value.regionMatches(true, 0, "mailto:", 0, 7)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
