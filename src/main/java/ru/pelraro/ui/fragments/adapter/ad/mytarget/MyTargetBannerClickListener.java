package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of the close button while the legal info is shown: it drops the pending restore
 * posted on the handler and runs the callback, which restores the description.
 */
public final class MyTargetBannerClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Function0 function;
    public final MyTargetBannerContentProviderNew contentProvider;
    public final MyTargetBannerHolderNew holder;

    public MyTargetBannerClickListener(Handler handler, Function0 function, MyTargetBannerContentProviderNew contentProvider, MyTargetBannerHolderNew holder) {
        super();
        this.handler = handler;
        this.function = function;
        this.contentProvider = contentProvider;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The handler carries only the pending restore of the description: it is dropped and the
        // description restored at once.
        this.handler.removeCallbacksAndMessages(null);
        this.function.invoke();
    }
}
