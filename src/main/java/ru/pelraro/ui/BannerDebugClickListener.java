/*
 * Forwards a click on a view to BannerDebugActivity.onBannerOptionClick, passing along the
 * activity and the string value fixed when this listener was built.
 */
package ru.pelraro.ui;

import android.view.View;

public final class BannerDebugClickListener implements View.OnClickListener {
    public final BannerDebugActivity activity;
    public final String value;

    public BannerDebugClickListener(BannerDebugActivity bannerDebugActivity, String value) {
        this.activity = bannerDebugActivity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        BannerDebugActivity.onBannerOptionClick(this.activity, this.value, view);
    }
}
