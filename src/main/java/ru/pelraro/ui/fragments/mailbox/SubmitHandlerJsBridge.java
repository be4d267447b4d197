package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The "SubmitHandlerJsBridge" interface of a letter's web view: a form of the body reports its
 * submit here, and the listener hears it on the main thread.
 */
public final class SubmitHandlerJsBridge {

    private final SubmitHandlerListener listener;
    private final Handler mainHandler;

    public SubmitHandlerJsBridge(SubmitHandlerListener listener, Context context) {
        this.listener = listener;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Called by the body's script, on the web view's own thread.
     */
    @JavascriptInterface
    public void onSubmit() {
        mainHandler.post(listener::onSubmitClick);
    }
}
