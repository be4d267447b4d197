package ru.pelraro.ui.fragments.utils;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.pelraro.utils.safeutils.Handler;

/**
 * Runs a call that touches the WebView, which can throw on devices where the WebView package is
 * missing or updating; a failure goes to the error handler instead of crashing.
 */
public class WebViewUtil<T> {

    private Callable<T> call;
    private Handler<Throwable, T> onError;

    public static WebViewUtil<Void> from(Context context) {
        return new WebViewUtil<>();
    }

    public WebViewUtil<T> call(Callable<T> call) {
        this.call = call;
        return this;
    }

    public WebViewUtil<T> onError(Handler<Throwable, T> onError) {
        this.onError = onError;
        return this;
    }

    public T execute() {
        try {
            return call.call();
        } catch (Throwable e) {
            return onError == null ? null : onError.call(e);
        }
    }
}
