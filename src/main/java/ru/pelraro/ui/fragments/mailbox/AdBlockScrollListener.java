/*
 * Logs one shown event for the banner of an ad block once at least half of it is on screen. The
 * banner's visibility is checked on each scroll of the message container, on data changes, and
 * after an ad loads. After the event is logged, or once the load completes or fails, the state
 * becomes COMPLETED. onScrolled returns that state to the scroll registry.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.ScrollRegistry;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.OnAdLoadCompleteListener;

abstract class AdBlockScrollListener implements ScrollRegistry.OnScrollListener, OnAdLoadCompleteListener {

    private final RectF visibleRect = new RectF();
    /**
     * LISTENING until the shown event is logged or the load finishes, then COMPLETED; nothing in
     * this class sets it back.
     */
    private ScrollRegistry.ListenerState listenerState = ScrollRegistry.ListenerState.LISTENING;
    private final AdLocation.Type locationType;
    private final BannerArbiterBinder arbiter;
    private final DataManager dataManager;

    AdBlockScrollListener(Context context, AdLocation.Type locationType, BannerArbiterBinder arbiter) {
        this.locationType = locationType;
        this.arbiter = arbiter;
        // Registers in the constructor, so load callbacks reach the listener from its creation
        // onward.
        arbiter.setOnAdLoadCompleteListener(this);
        dataManager = CommonDataManager.getInstance(context);
    }

    abstract void onBannerVisible(BannersAdapter.BannerHolder holder, RectF visibleArea);

    private boolean isVisibleEnough() {
        // The height tested is whatever visibleRect holds after onBannerVisible received it. For a
        // banner item 200 px tall, at least 100 px must be visible.
        return arbiter.hasBanner() &&
                visibleRect.height() >= arbiter.getBannerHolder().itemView.getHeight() * 0.5;
    }

    private boolean isListening() {
        return listenerState == ScrollRegistry.ListenerState.LISTENING;
    }

    private void checkVisibility() {
        BannersAdapter.BannerHolder holder = arbiter.getBannerHolder();
        if (holder != null) {
            // Called on every check, even after completion, so subclasses always see the current
            // banner holder.
            onBannerVisible(holder, visibleRect);
            if (isListening() && isVisibleEnough()) {
                dataManager
                        .getAdsManager()
                        .forLocation(locationType)
                        .withProvider(arbiter.getBanner().getCurrentProvider())
                        .shown()
                        .log();

                // Completes right after logging, so one banner is reported as shown at most once.
                listenerState = ScrollRegistry.ListenerState.COMPLETED;
            }
        }
    }

    /**
     * The ad is in the banner now: it counts as shown if enough of it is on screen once the banner
     * is laid out.
     */
    @Override
    public void onAdLoaded() {
        // Posted to the main looper, so the view check runs on the UI thread after work already
        // queued there.
        new Handler(Looper.getMainLooper()).post(this::checkVisibility);
    }

    /**
     * A failed load completes the load as well: there is no banner left to be seen.
     */
    @Override
    public void onAdLoadFailed() {
        onAdLoadComplete();
    }

    @Override
    public void onAdLoadComplete() {
        listenerState = ScrollRegistry.ListenerState.COMPLETED;
    }

    @Override
    public void onDataChanged() {
        checkVisibility();
    }

    @Override
    public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int top, int bottom) {
        checkVisibility();
        return listenerState;
    }
}
