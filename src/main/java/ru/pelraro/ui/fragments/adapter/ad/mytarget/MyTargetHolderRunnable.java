/*
 * Wraps a banner holder in a Runnable whose run passes it to the static
 * MyTargetBannerHolderNew.adjustAdLayout, deferring that step until run.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

public final class MyTargetHolderRunnable implements Runnable {
    public final MyTargetBannerHolderNew holder;

    public MyTargetHolderRunnable(MyTargetBannerHolderNew myTargetBannerHolderNew) {
        super();
        this.holder = myTargetBannerHolderNew;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyTargetBannerHolderNew.adjustAdLayout(this.holder);
    }
}
