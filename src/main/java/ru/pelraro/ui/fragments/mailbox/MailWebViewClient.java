package ru.pelraro.ui.fragments.mailbox;

import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import ru.pelraro.webcomponent.chrometabs.CustomTab;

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
        if (uri.isOpaque()) {
            return null;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null && value.regionMatches(true, 0, "mailto:", 0, 7)) {
                return value;
            }
        }
        return null;
    }

    /**
     * A link touched in the letter opens in the browser while the "open links in browser" setting
     * is on; otherwise the letter's web view follows it.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean("open_in_browser",
                view.getResources().getBoolean(com.my.mail.R.bool.open_links_in_browser))) {
            new CustomTab(url).open(view.getContext());
            return true;
        }
        return false;
    }
}
