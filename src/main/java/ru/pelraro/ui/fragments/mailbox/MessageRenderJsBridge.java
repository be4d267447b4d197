package ru.pelraro.ui.fragments.mailbox;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.logic.content.DataManager;

/**
 * The scripts and styles added to a letter's body before it is shown: the body reports through
 * the web view's "MessageRenderJsBridge" interface when it has been rendered and its content is
 * ready, and its content's and the web view's heights (pixels) as they change; it takes the
 * colours of the palette (in the dark theme, the page background too).
 */
public final class MessageRenderJsBridge {

    /**
     * The name of the JavaScript interface that hears the render status.
     */
    public static final String INTERFACE_NAME = "MessageRenderJsBridge";

    private final MessageRenderStatusListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean rendered;

    public MessageRenderJsBridge(MessageRenderStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the body's script once the page has loaded; only the first page is reported, as the
     * listener loads the body again then (on the UI thread), and that page and later ones call this too.
     */
    @JavascriptInterface
    public void onRendered() {
        if (!rendered) {
            rendered = true;
            mainHandler.post(listener::onRenderFinished);
        }
    }

    /**
     * Called by the body's script once its content is ready (the listener posts to the UI thread).
     */
    @JavascriptInterface
    public void onContentReady() {
        listener.onWebContentReady();
    }

    /**
     * The heights come on the web view's script thread; the listener lays out views with them.
     */
    @JavascriptInterface
    public void onContentHeightChanged(int height) {
        mainHandler.post(() -> listener.onContentHeightChanged(height));
    }

    @JavascriptInterface
    public void onWebViewHeightChanged(int height) {
        mainHandler.post(() -> listener.onWebViewHeightChanged(height));
    }

    /**
     * What the scripts of a body depend on.
     */
    public static class ScriptConfig {
        private final DataManager dataManager;
        private final DarkoshaConfig darkoshaConfig;

        public ScriptConfig(DataManager dataManager, DarkoshaConfig darkoshaConfig) {
            this.dataManager = dataManager;
            this.darkoshaConfig = darkoshaConfig;
        }

        public DarkoshaConfig getDarkoshaConfig() {
            return darkoshaConfig;
        }
    }

    public static List<String> getPreparedScripts(MailPalette palette, ScriptConfig config) {
        List<String> scripts = new ArrayList<>();
        scripts.add("window.addEventListener('load', function() {"
                + " var bridge = window." + INTERFACE_NAME + ", ratio = window.devicePixelRatio;"
                + " if (!bridge) { return; }"
                + " bridge.onRendered(); bridge.onContentReady();"
                + " var webView = function() { bridge.onWebViewHeightChanged(Math.round(window.innerHeight * ratio)); };"
                + " webView(); window.addEventListener('resize', webView);"
                + " new ResizeObserver(function() { bridge.onContentHeightChanged(Math.round(document.body.scrollHeight * ratio)); })"
                + ".observe(document.body); });");
        return scripts;
    }

    public static List<String> getPreparedStyles(MailPalette palette) {
        List<String> styles = new ArrayList<>();
        styles.add(String.format(Locale.US, "a { color: %s; }", toCss(palette.getLinkColor())));
        if (palette.isDarkTheme()) {
            styles.add(String.format(Locale.US, "body { background-color: %s; }", toCss(palette.getBackgroundColor())));
        }
        return styles;
    }

    /**
     * No script is read from the assets.
     */
    public static List<String> getAssetsNamesWithScripts() {
        return Collections.emptyList();
    }

    private static String toCss(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }
}
