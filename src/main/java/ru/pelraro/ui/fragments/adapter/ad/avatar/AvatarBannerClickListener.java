package ru.pelraro.ui.fragments.adapter.ad.avatar;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that holds the handler, callback, content provider and holder, and passes them to
 * onLawInfoClick with the clicked view.
 */
public final class AvatarBannerClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Function0 function;
    public final AvatarBannerContentProviderNew contentProvider;
    public final AvatarHolderNew holder;

    public AvatarBannerClickListener(Handler handler, Function0 function, AvatarBannerContentProviderNew contentProvider, AvatarHolderNew holder) {
        super();
        this.handler = handler;
        this.function = function;
        this.contentProvider = contentProvider;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AvatarBannerContentProviderNew$setLawInfoClickListener$1.onLawInfoClick(this.handler, this.function, this.contentProvider, this.holder, v);
    }
}
