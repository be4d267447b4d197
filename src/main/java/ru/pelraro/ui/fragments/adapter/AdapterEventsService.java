/*
 * Fans events out from a mails list: the screen calls the on... methods, and each one loops over
 * its matching listener list and calls every entry. Two kinds of registration coexist: the typed
 * add methods fill per-event lists, while addEventsListener stores any object in a general
 * registry that events reach through instanceof checks. For visibility and resume events, an
 * object found in both a typed list and the registry is called once, because the registry loop
 * skips entries already in the typed list; other events have no such guard. The last reported
 * visible range is kept so that repeated identical reports are dropped. Every list is
 * copy-on-write, so a listener may register or unregister during a dispatch, and the running loop
 * still sees the list as it was when the loop began.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Hands the events of a mails list (scrolling, visible range, data changes, screen lifecycle,
 * quick actions, activity results) to the adapters and screens that listen to them. A listener
 * object is registered for every listener interface it implements.
 */
@LogConfig(logTag = "AdapterEventsService")
public class AdapterEventsService {

    private static final Log LOG = Log.getLog(AdapterEventsService.class);
    /**
     * Bundle key for the first visible position; saveState stores only this end of the range, not
     * lastVisible.
     */
    private static final String STATE_FIRST_VISIBLE = "adapter_events_first_visible";

    /**
     * Listeners here are called before those in the general registry, and being here stops the
     * registry loop from calling them a second time.
     */
    private final List<OnChangeItemsVisibilityListener> visibilityListeners = new CopyOnWriteArrayList<>();
    /**
     * Each QuickActionsAdapter list stands for one trigger, and its entries only ever receive
     * closeQuickActions; an adapter added to several lists closes on each of those triggers.
     */
    private final List<QuickActionsAdapter<?>> scrollListeners = new CopyOnWriteArrayList<>();
    private final List<QuickActionsAdapter<?>> scrollStateListeners = new CopyOnWriteArrayList<>();
    private final List<QuickActionsAdapter<?>> dataSetListeners = new CopyOnWriteArrayList<>();
    private final List<QuickActionsAdapter<?>> pauseListeners = new CopyOnWriteArrayList<>();
    private final List<QuickActionsAdapter<?>> destroyListeners = new CopyOnWriteArrayList<>();
    private final List<QuickActionsAdapter<?>> visibleHintListeners = new CopyOnWriteArrayList<>();
    private final List<OnSetupListener> setupListeners = new CopyOnWriteArrayList<>();
    private final List<OnActivityResumedListener> resumeListeners = new CopyOnWriteArrayList<>();
    /**
     * Filled by addEventsListener, which keeps out duplicates; the typed add methods do not check,
     * so an object added twice there is called twice.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    /**
     * Remembered so that a BannersAdapter registered after setBannersClickListener still receives
     * it; null until set.
     */
    private OnBannerItemClickListener bannersClickListener;
    /**
     * NO_POSITION means no range has been reported yet, so the first report passes the equality
     * check unless it is also NO_POSITION.
     */
    private int firstVisible = RecyclerView.NO_POSITION;
    private int lastVisible = RecyclerView.NO_POSITION;

    public void addVisibilityListener(OnChangeItemsVisibilityListener listener) {
        visibilityListeners.add(listener);
    }

    /**
     * The adapter's open quick actions close when the list scrolls.
     */
    public void addScrollListener(QuickActionsAdapter<?> adapter) {
        scrollListeners.add(adapter);
    }

    /**
     * The adapter's open quick actions close when the user starts dragging the list.
     */
    public void addScrollStateListener(QuickActionsAdapter<?> adapter) {
        scrollStateListeners.add(adapter);
    }

    /**
     * The adapter's open quick actions close when the list's data changes.
     */
    public void addDataSetListener(QuickActionsAdapter<?> adapter) {
        dataSetListeners.add(adapter);
    }

    public void addPauseListener(QuickActionsAdapter<?> adapter) {
        pauseListeners.add(adapter);
    }

    public void addDestroyListener(QuickActionsAdapter<?> adapter) {
        destroyListeners.add(adapter);
    }

    public void addVisibleHintListener(QuickActionsAdapter<?> adapter) {
        visibleHintListeners.add(adapter);
    }

    public void addSetupListener(OnSetupListener listener) {
        setupListeners.add(listener);
    }

    public void addResumeListener(OnActivityResumedListener listener) {
        resumeListeners.add(listener);
    }

    /**
     * Registers the object for every listener interface of this service that it implements.
     */
    public void addEventsListener(Object listener) {
        // contains compares with equals, so an object registered twice is stored once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Runs even for an adapter that is already registered and re-applies the stored click
        // listener; before setBannersClickListener is called, nothing is set.
        if (listener instanceof BannersAdapter && bannersClickListener != null) {
            ((BannersAdapter) listener).setItemClickListener(bannersClickListener);
        }
    }

    /**
     * Data changes of the provider count as data changes of the list.
     */
    public void addEventsProvider(RecyclerView.Adapter<?> provider) {
        // The observer overrides only onChanged, and RecyclerView's item-range callbacks default
        // to doing nothing, so notifyItemInserted and the like do not reach onDataSetChanged; only
        // notifyDataSetChanged does.
        provider.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onDataSetChanged();
            }
        });
    }

    /**
     * addListener, setListener and register all call addEventsListener; setListener adds to the
     * registry rather than replacing anything.
     */
    public void addListener(Object listener) {
        addEventsListener(listener);
    }

    public void setListener(Object listener) {
        addEventsListener(listener);
    }

    public void register(Object listener) {
        addEventsListener(listener);
    }

    public void unregister(Object listener) {
        // Removes the object only from the general registry; entries made through the typed add
        // methods stay.
        listeners.remove(listener);
    }

    /**
     * Applies the listener to every BannersAdapter already in the registry and stores it for those
     * added later.
     */
    public void setBannersClickListener(OnBannerItemClickListener listener) {
        bannersClickListener = listener;
        for (Object each : listeners) {
            if (each instanceof BannersAdapter) {
                ((BannersAdapter) each).setItemClickListener(listener);
            }
        }
    }

    /**
     * Quick actions close first, then the range is reported: when rows 3 to 9 are on screen,
     * onVisibilityChanged(3, 9) is called. GridLayoutManager extends LinearLayoutManager and so
     * counts; any other layout manager reports no range.
     */
    public void onScrolled(RecyclerView recyclerView) {
        for (QuickActionsAdapter<?> adapter : scrollListeners) {
            adapter.closeQuickActions();
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            onVisibilityChanged(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
        }
    }

    public void onScrollStateChanged(int newState) {
        // Only the start of a drag closes quick actions; settling and idle states, such as a fling
        // after release, do not.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            for (QuickActionsAdapter<?> adapter : scrollStateListeners) {
                adapter.closeQuickActions();
            }
        }
    }

    public void onVisibilityChanged(int firstVisiblePosition, int lastVisiblePosition) {
        // onScrolled fires many times during one scroll, so a scroll that stays within rows 3 to 9
        // calls this repeatedly with (3, 9), yet listeners hear it once.
        if (firstVisiblePosition == firstVisible && lastVisiblePosition == lastVisible) {
            return;
        }
        // The range is stored before anyone is notified, so a listener that reports the same range
        // back is ignored.
        firstVisible = firstVisiblePosition;
        lastVisible = lastVisiblePosition;
        for (OnChangeItemsVisibilityListener listener : visibilityListeners) {
            listener.onChangeItemsVisibility(firstVisiblePosition, lastVisiblePosition);
        }
        for (Object listener : listeners) {
            if (listener instanceof OnChangeItemsVisibilityListener && !visibilityListeners.contains(listener)) {
                ((OnChangeItemsVisibilityListener) listener).onChangeItemsVisibility(firstVisiblePosition, lastVisiblePosition);
            }
        }
    }

    /**
     * Order: quick actions close, then the typed visibility listeners get onDataSetChanged, then
     * each OnMailItemsAppearedListener in the registry is told. Registry-only
     * OnChangeItemsVisibilityListener objects do not get onDataSetChanged, and the stored range is
     * kept, so an unchanged range after new data is not reported again.
     */
    public void onDataSetChanged() {
        for (QuickActionsAdapter<?> adapter : dataSetListeners) {
            adapter.closeQuickActions();
        }
        for (OnChangeItemsVisibilityListener listener : visibilityListeners) {
            listener.onDataSetChanged();
        }
        for (Object listener : listeners) {
            if (listener instanceof OnMailItemsAppearedListener) {
                ((OnMailItemsAppearedListener) listener).onMailItemsAppeared();
            }
        }
    }

    /**
     * Only setupListeners are reached; an OnSetupListener that sits only in the general registry
     * is not called here.
     */
    public void onSetup(BannersContent content) {
        for (OnSetupListener listener : setupListeners) {
            listener.onSetup(content);
        }
    }

    /**
     * This interface has no typed list, so only objects in the general registry receive the
     * factory.
     */
    public void onSetupActionsFactory(BannerActionsFactory factory) {
        for (Object listener : listeners) {
            if (listener instanceof OnSetupBannerActionsFactoryListener) {
                ((OnSetupBannerActionsFactoryListener) listener).onSetupActionsFactory(factory);
            }
        }
    }

    public void onEditModeStateChanged(boolean editModeEnabled, boolean mayUpdateDataSet) {
        for (Object listener : listeners) {
            if (listener instanceof OnEditModeStateChangedListener) {
                ((OnEditModeStateChangedListener) listener).onEditModeStateChanged(editModeEnabled, mayUpdateDataSet);
            }
        }
    }

    /**
     * Ads may be shown now: the banners are set up again.
     */
    public void onAdsAvailable() {
        refresh();
    }

    /**
     * Calls refreshOnSetup only on BannersAdapter objects in the general registry; setupListeners
     * are not touched.
     */
    public void refresh() {
        for (Object listener : listeners) {
            if (listener instanceof BannersAdapter) {
                ((BannersAdapter) listener).refreshOnSetup();
            }
        }
    }

    public void onResume() {
        for (OnActivityResumedListener listener : resumeListeners) {
            listener.onActivityResumed();
        }
        for (Object listener : listeners) {
            if (listener instanceof OnActivityResumedListener && !resumeListeners.contains(listener)) {
                ((OnActivityResumedListener) listener).onActivityResumed();
            }
        }
    }

    /**
     * Pause and destroy only close quick actions; nothing is unregistered and the stored range is
     * kept.
     */
    public void onPause() {
        for (QuickActionsAdapter<?> adapter : pauseListeners) {
            adapter.closeQuickActions();
        }
    }

    public void onDestroy() {
        for (QuickActionsAdapter<?> adapter : destroyListeners) {
            adapter.closeQuickActions();
        }
    }

    /**
     * Becoming visible does nothing; only hiding closes quick actions.
     */
    public void setUserVisibleHint(boolean visible) {
        if (!visible) {
            for (QuickActionsAdapter<?> adapter : visibleHintListeners) {
                adapter.closeQuickActions();
            }
        }
    }

    /**
     * Every OnActivityResultListener receives every result, so each must check the request code
     * itself.
     */
    public void onActivityResult(RequestCode code, int resultCode, Intent data) {
        for (Object listener : listeners) {
            if (listener instanceof OnActivityResultListener) {
                ((OnActivityResultListener) listener).onActivityResult(code, resultCode, data);
            }
        }
    }

    public void notifyQaOpened(QuickActionsAdapter.QaHolder holder) {
        for (Object listener : listeners) {
            if (listener instanceof QuickActionsListener) {
                ((QuickActionsListener) listener).onQuickActionsOpened(holder);
            }
        }
    }

    public void notifyQaClosed(QuickActionsAdapter.QaHolder holder) {
        for (Object listener : listeners) {
            if (listener instanceof QuickActionsListener) {
                ((QuickActionsListener) listener).onQuickActionsClosed(holder);
            }
        }
    }

    /**
     * Forgets the visible range, so the next scroll reports it again.
     */
    public void clear() {
        firstVisible = RecyclerView.NO_POSITION;
        lastVisible = RecyclerView.NO_POSITION;
    }

    /**
     * The list has no banners now: besides the visible range, the listeners forget theirs.
     */
    public void reset() {
        // Unlike clear, this also tells each OnResetListener in the general registry; the listener
        // lists are left as they are.
        clear();
        for (Object listener : listeners) {
            if (listener instanceof OnResetListener) {
                ((OnResetListener) listener).onReset();
            }
        }
    }

    public void saveState(Bundle outState) {
        // In a new instance restored with firstVisible 3, lastVisible is still NO_POSITION, so a
        // later range of (3, 9) differs from the stored one and is reported.
        outState.putInt(STATE_FIRST_VISIBLE, firstVisible);
    }

    public void restoreState(Bundle savedState) {
        // A bundle without the key gives NO_POSITION, the same as a fresh instance.
        firstVisible = savedState.getInt(STATE_FIRST_VISIBLE, RecyclerView.NO_POSITION);
        LOG.d("Restored first visible position " + firstVisible);
    }

    public interface QuickActionsListener {
        void onQuickActionsOpened(QuickActionsAdapter.QaHolder holder);

        void onQuickActionsClosed(QuickActionsAdapter.QaHolder holder);
    }

    /**
     * Told the range of visible rows, both ends inclusive, and every data change.
     */
    public interface OnChangeItemsVisibilityListener {
        void onDataSetChanged();

        default void onVisibilityChanged(int firstVisiblePosition, int lastVisiblePosition) {
        }

        /**
         * This is the method the service calls; its default forwards to onVisibilityChanged, so
         * overriding it without calling the default bypasses onVisibilityChanged.
         */
        default void onChangeItemsVisibility(int firstVisiblePosition, int lastVisiblePosition) {
            onVisibilityChanged(firstVisiblePosition, lastVisiblePosition);
        }
    }

    public interface OnSetupListener {
        /**
         * The banners came: they go to onBannersLoaded.
         */
        default void onSetup(BannersContent content) {
            onBannersLoaded(content);
        }

        default void onBannersLoaded(BannersContent content) {
        }

        /**
         * Ads may be shown now: the banners are set up again.
         */
        default void refreshOnSetup() {
        }

        default void setOnItemClickListener(OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> listener) {
        }
    }

    public interface OnResetListener {
        void onReset();
    }

    public interface OnSetupBannerActionsFactoryListener {
        void onSetupActionsFactory(BannerActionsFactory factory);
    }

    public interface OnSetupItemClickListener {
        void onSetupItemClick(BannersAdapter.BannerHolder holder);
    }

    public interface OnMailItemsAppearedListener {
        void onMailItemsAppeared();
    }

    public interface OnActivityResumedListener {
        default void onActivityResumed() {
        }
    }

    public interface OnActivityResultListener {
        void onActivityResult(RequestCode requestCode, int resultCode, Intent data);
    }

    public interface OnEditModeStateChangedListener {
        void onEditModeStateChanged(boolean editModeEnabled, boolean mayUpdateDataSet);
    }

    /**
     * Loads the banners just below the visible rows, so they are ready when scrolled to.
     */
    public static class BannersPrefetcher implements OnChangeItemsVisibilityListener {
        private final MailsListPositionsConverter positionsConverter;
        private final BannersAdapter bannersAdapter;

        public BannersPrefetcher(MailsListPositionsConverter positionsConverter, BannersAdapter bannersAdapter) {
            this.positionsConverter = positionsConverter;
            this.bannersAdapter = bannersAdapter;
        }

        /**
         * Nothing is done on data changes; prefetching happens only when the visible range
         * changes.
         */
        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onVisibilityChanged(int firstVisiblePosition, int lastVisiblePosition) {
            // screen counts the visible rows with both ends included: for rows 10 to 19 it is 10,
            // so banners whose absolute position falls in 20 to 29 are bound ahead.
            int screen = lastVisiblePosition - firstVisiblePosition + 1;
            // Every banner index is converted on each range change, so a banner still inside the
            // window gets onBannerBound again on the next change.
            for (int i = 0; i < bannersAdapter.getItemCount(); i++) {
                int position = positionsConverter.getAbsolutePosition(i);
                if (position > lastVisiblePosition && position <= lastVisiblePosition + screen) {
                    bannersAdapter.onBannerBound(i);
                }
            }
        }
    }
}
