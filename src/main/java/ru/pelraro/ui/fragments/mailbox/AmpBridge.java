package ru.pelraro.ui.fragments.mailbox;

import android.webkit.JavascriptInterface;

import ru.pelraro.config.Configuration;

/**
 * The JavaScript interface of an AMP letter body: the body asks it for the letter's sender and
 * recipients.
 */
public class AmpBridge {

    /**
     * Hears how the AMP body loads.
     */
    public interface AmpLoadingListener {
    }

    private final Configuration.AmpConfig config;
    private final String amp;
    private final String from;
    private final String to;
    private final AmpLoadingListener listener;

    public AmpBridge(Configuration.AmpConfig config, String amp, String from, String to, AmpLoadingListener listener) {
        this.config = config;
        this.amp = amp;
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @JavascriptInterface
    public String getFrom() {
        return from;
    }

    @JavascriptInterface
    public String getTo() {
        return to;
    }
}
