package ru.pelraro.ui.fragments.adapter.ad.avatar;

import kotlin.jvm.functions.Function0;

/**
 * Wraps the callback in a Runnable. Running it invokes the callback.
 */
public final class AvatarFunctionRunnable implements Runnable {
    public final Function0 callback;

    public AvatarFunctionRunnable(Function0 function0) {
        super();
        this.callback = function0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.invoke();
    }
}
