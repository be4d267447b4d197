package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that holds the handler, callback, content provider and holder, and passes them to
 * onLawInfoClick together with the clicked view.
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
        MyTargetBannerContentProviderNew$setLawInfoClickListener$1.onLawInfoClick(this.handler, this.function, this.contentProvider, this.holder, v);
    }
}
