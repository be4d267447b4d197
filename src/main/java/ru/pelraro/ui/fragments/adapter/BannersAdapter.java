/*
 * Feeds a RecyclerView with quick actions from a list of advertising banners, one row per banner,
 * with the banner's current ad provider choosing the row layout and holder class. setContent, or
 * onSetup, replaces the list with the open banners of a BannersContent. Each banner gets a
 * BannerArbiterBinder, kept in a map keyed by banner, and RecyclerView bind, attach and detach
 * callbacks go to that binder. Binders and holders call back into the adapter through the
 * lifecycle, visibility and tracking interfaces to report shows, closes, swipes and load results,
 * which become analytics, location tracking and row removal. Load failures and binder readiness
 * are posted to the main thread before they touch the list, and ItemViewType maps provider type,
 * appearance settings and style to a layout and a holder.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.my.mail.R;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.Configuration.AdConfig.DesignConfig;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.facebook.ads.FacebookAdsConnector;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.march.pechkin.PechkinKt;
import ru.pelraro.ui.BannerDebugActivity;
import ru.pelraro.ui.fragments.NestedHorizontalRecyclerView;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.AdBannerTracker;
import ru.pelraro.ui.fragments.adapter.ad.AdComponent;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleNativeBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleVideoBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleCustomHeightWebBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleWebBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerHolderNew;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerWebHolder;
import ru.pelraro.ui.fragments.adapter.ad.avatar.AvatarHolderNew;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetAvatarBannerHolder;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerHolder;
import ru.pelraro.ui.fragments.mailbox.BannerActionsFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity;
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView;
import ru.pelraro.ui.fragments.view.ParallaxView;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.quickactions.QuickActionInfoFactory;
import ru.pelraro.ui.quickactions.QuickActionInfoProvider;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.feature.Features;

/**
 * The adapter is its own dismiss listener, lifecycle controller, visibility listener and tracking
 * listener, so the binders and holders it creates report straight back here. Row view types are
 * ItemViewType ordinals and item ids are provider ids, with stable ids switched on in the
 * constructor.
 */
@LogConfig(logLevel = Level.D, logTag = "BannersAdapter")
public class BannersAdapter extends QuickActionsAdapter<BannersAdapter.BannerHolder> implements OnBannerDismissListener, AdapterEventsService.OnEditModeStateChangedListener, AdapterEventsService.OnSetupListener, AdapterEventsService.OnResetListener, AdapterEventsService.OnSetupBannerActionsFactoryListener, AdapterEventsService.OnSetupItemClickListener, AdapterEventsService.OnMailItemsAppearedListener, AdapterEventsService.OnActivityResumedListener, BannerArbiterBinder.AdsProviderSwitchListener, BannerLifecycleController, OnBannerVisibleListener, AdBannerTracker.BannerTrackingListener {

    /**
     * Builds the close action for a banner's quick actions; it is set through setActionsFactory or
     * onSetupActionsFactory and buildQuickActions uses it without a null check, so it must be set
     * before quick actions open on a closable banner.
     */
    private BannerActionsFactory actionsFactory;
    /**
     * Passed into each holder when the holder is created and stored there as final, so a listener
     * set after holders exist does not reach them.
     */
    private OnBannerItemClickListener itemClickListener;
    private static final Log LOG = Log.getLog(ru.pelraro.ui.fragments.adapter.BannersAdapter.class);
    /**
     * Bound to the main looper; load failures and binder readiness are posted here so list changes
     * and notifications run on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rows in display order, where position n is banners.get(n); it holds only banners whose close
     * timestamp was 0 when the content was set, and it shrinks as banners are removed.
     */
    final List<AdvertisingBanner> banners = new ArrayList<>();
    /**
     * One binder per banner, keyed by the banner's equals and hashCode; getOrCreateBinder creates
     * them lazily, and releaseBinder or clearAllBanners drops them. DebugClickListener holds this
     * same map, so it sees later changes.
     */
    private final Map<AdvertisingBanner, AbstractBannerBinder> binders = new HashMap<>();
    /**
     * Told a banner's index just before a failed banner is removed; being a set, a listener added
     * twice is registered once.
     */
    final Set<BannersListener> listeners = new HashSet<>();
    /**
     * The one parallax holder currently bound, if any; replacing it hands the previous one back to
     * its banner's binder through recycleHolder.
     */
    @Nullable
    private BannerHolder parallaxHolder;
    /**
     * Kept in a field so the same instance is registered in registerAdapterDataObserver and
     * unregistered in unregisterAdapterDataObserver.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only the avatar and snippet keys change the mask. A full refresh follows because any
            // row's view type may move to another variant of its group: switching snippets on
            // turns mask 1 into 3, and AVATAR_NO_SNIPPET rows into AVATAR_EXPAND_SNIPPET.
            if ("prefs_key_appearance_avatar".equals(key) || "prefs_key_appearance_snippets".equals(key)) {
                appearanceMask = computeAppearanceMask();
                notifyDataSetChanged();
            }
        }
    };
    /**
     * Ranges from 0 to 3 and is added to a group's base ordinal in ItemViewType.find; it stays 0,
     * meaning no avatars and no snippets, until the first observer registers.
     */
    private int appearanceMask;
    /**
     * False while the list is in edit mode; it is copied to a binder each time getOrCreateBinder
     * returns it, not pushed to existing binders when it changes.
     */
    private boolean itemsEnabled = true;
    private final QuickActionInfoProvider quickActionInfoProvider;
    private final WeakReference<Activity> activityRef;
    /**
     * Read from the configuration once, at construction; when true, refreshOnSetup rebuilds the
     * binders of myTarget-family banners.
     */
    private final boolean refreshMyTarget;
    /**
     * Also read once; it selects the *_NEW view types in find and is passed to every binder.
     */
    private final boolean useNewStyle;
    private final Configuration.AdConfig.DesignConfig designConfig;
    private final AdAnalyticSender analyticSender;
    /**
     * Sent with every analytic event, together with the mailbox login read into analyticsSource at
     * construction.
     */
    private final long folderId;
    /**
     * Started from onSetupItemClick and stopped when a row detaches; it reports back to this
     * adapter as its tracking listener.
     */
    private final AdBannerTracker bannerTracker;
    private final String analyticsSource;

    @NonNull
    private View.OnClickListener createDebugClickListener(AdvertisingBanner currentBanner) {
        // The listener gets the live binder map rather than a binder, so the binder is looked up
        // only when the debug action is tapped.
        return new DebugClickListener(currentBanner, binders);
    }

    // bit 0: avatars are shown, bit 1: snippets are shown
    private int computeAppearanceMask() {
        // Example: avatars on and snippets off give 1 * 1 + 2 * 0 = 1, which picks the
        // AVATAR_NO_SNIPPET variant of a group.
        boolean avatarEnabled = BaseSettingsActivity.isAvatarsEnabled(getContext());
        boolean snippetEnabled = BaseSettingsActivity.isSnippetsEnabled(getContext());
        return 1 * (avatarEnabled ? 1 : 0) + 2 * (snippetEnabled ? 1 : 0);
    }

    private List<AdvertisingBanner> filterOpenBanners(List<AdvertisingBanner> banners) {
        // A close timestamp of 0 marks a banner as not closed, and any other value drops it; order
        // is kept, and an empty input gives an empty list.
        List<AdvertisingBanner> filteredOpenBanners = new ArrayList<>();
        for (final AdvertisingBanner banner : banners) {
            if (banner.getCloseTimestamp() == 0) {
                filteredOpenBanners.add(banner);
            }
        }
        return filteredOpenBanners;
    }

    private View inflateItemView(ItemViewType itemViewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent; the layout is the one carried by the item view type's enum
        // constant.
        return inflater.inflate(itemViewType.layoutResource, null);
    }

    private void bindAllBanners() {
        // Creates a binder for each banner before any row is bound, so lookups such as
        // canCloseBanner find one for every banner in the list.
        for (final AdvertisingBanner banner : banners) {
            getOrCreateBinder(banner);
        }
    }

    private void fixBannerProviders() {
        // Runs after the new list is filled and before binders are made, because getItemId,
        // getItemViewType and the binder all read the current provider. Each banner is advanced by
        // a single step.
        for (AdvertisingBanner banner : banners) {
            if (banner.getCurrentProvider() == null) {
                // moving to the next provider
                banner.moveToNext();
            }
        }
    }

    private boolean isSameContent(final BannersContent bannersContent) {
        // Compares as sets in both directions, so order and duplicates are ignored: current [A, B]
        // against new [B, A] counts as unchanged. A banner that was closed when the list was set
        // is absent here, so new content that holds it does not match.
        return getBanners().containsAll(bannersContent.getBanners()) &&
                bannersContent.getBanners().containsAll(getBanners());
    }

    private void notifyItemIfInRange(int position) {
        // Guards posted notifications: a position taken before the post may lie past the end once
        // rows were removed. For example, position 2 is skipped when only two rows are left.
        if (position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    private void openSubscriptions(AdvertisingBanner item) {
        // The event carries the banner's current index, which is why GoToSubscriptionsAction calls
        // this before it removes the banner.
        analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.GO_SUBSCRIBE, item, analyticsSource, getBanners().indexOf(item), folderId);
        Intent intent = new Intent(getContext(), SubscriptionsActivity.class);
        getContext().startActivity(intent);
    }

    private void refreshMyTargetBanners() {
        // For each banner whose current provider is one of the three myTarget types, the old
        // binder is unbound and replaced by a fresh one, and the row is redrawn so the new binder
        // binds it. Both the current provider and the map entry are used without null checks, so
        // they must exist.
        for (AdvertisingBanner banner : getBanners()) {
            AdsProvider.Type type = banner.getCurrentProvider().getType();
            if (type == AdsProvider.Type.MY_TARGET || type == AdsProvider.Type.MY_TARGET_BIG || type == AdsProvider.Type.MY_TARGET_MULTIFORMAT) {
                int index = indexOfBanner(banner);
                AbstractBannerBinder binder = binders.get(banner);
                binder.unbind();
                binders.put(banner, createBannerBinder(banner));
                notifyItemChanged(index);
            }
        }
    }

    private void reportMissingBanner(AdvertisingBanner banner, final Exception e) {
        // Lists every current banner, so the error report shows the list in which the missing
        // banner was looked up, along with its provider and the calling thread.
        StringBuilder builder = new StringBuilder();
        for (AdvertisingBanner bannerNew : getBanners()) {
            builder.append(describeBanner(bannerNew));
        }
        Assertions.from(getContext()).reportError("Banner doesn't exist in current banners", e, Descriptions.combine(Descriptions.of(describeBanner(banner)), Descriptions.of(builder.toString()), Descriptions.of(banner.getCurrentProvider()), Descriptions.of(Thread.currentThread())));
    }

    private void reportMissingBinder(final AdvertisingBanner banner) {
        // Collects every binder's debug info, so the report shows which binders exist when a
        // banner's binder is missing.
        StringBuilder builder = new StringBuilder();
        for (AbstractBannerBinder binder : binders.values()) {
            builder.append(binder.getDebugInfo());
        }
        String section = "BannerBinderAssertion";
        Assertions.forSection(getContext(), section).report("BannerBinder does not exist in mBannerBinderMap",
                Descriptions.combine(Descriptions.of(banner.toStringForAsserter()),
                        Descriptions.of(builder.toString())));
    }

    private boolean canCloseBanner(AdvertisingBanner banner) {
        // Asks the binder rather than the banner. A missing binder is reported and counts as not
        // closable, so no close action is offered.
        AbstractBannerBinder binder = findBinder(banner);

        if (binder != null) {
            return binder.canBeClosed();
        } else {
            reportMissingBinder(banner);

            return false;
        }
    }

    private void clearAllBanners() {
        // The parallax holder is released first, while its banner's binder is still in the map;
        // once the map is cleared, getOrCreateBinder would make a new binder just to recycle the
        // holder. Binders without a holder are dropped without unbind.
        LOG.d("clear");
        releaseParallaxBanner();
        banners.clear();
        for (AbstractBannerBinder binder : binders.values()) {
            if (binder.getHolder() != null) {
                binder.unbind();
            }
        }
        binders.clear();
    }

    private void releaseParallaxBanner() {
        // Hands the holder back to its banner's binder and forgets it; getOrCreateBinder creates
        // that binder if it has gone.
        if (parallaxHolder != null) {
            getOrCreateBinder(parallaxHolder.banner).recycleHolder(parallaxHolder);
            parallaxHolder = null;
        }
    }

    private List<ActionHolder> buildQuickActions(int position) {
        // The debug action comes first, then close. Example: with debug off, a closable banner
        // whose binder also allows closing gives one close action, and a banner that cannot be
        // closed gives an empty list. The web flag tells each action that the banner is a myTarget
        // web banner.
        final List<ActionHolder> result = new ArrayList<>();
        AdvertisingBanner banner = getBannerAt(position);
        boolean isWebBanner = banner.getCurrentProvider() != null && banner.getCurrentProvider().getType() == AdsProvider.Type.MY_TARGET_WEB;
        if (BannerDebugActivity.isDebugEnabled()) {
            QuickActionsAdapter.ActionHolder debugAction = new ActionHolder(quickActionInfoProvider.getDebugActionInfo(), createDebugClickListener(banner));
            debugAction.setWebBanner(isWebBanner);
            result.add(debugAction);
        }
        if (banner.canBeClosed() && canCloseBanner(banner)) {
            View.OnClickListener closeAction = actionsFactory.createBannerAction(banner);
            final QuickActionsAdapter.ActionHolder actionHolder = new ActionHolder(quickActionInfoProvider.getCloseActionInfo(), closeAction);
            actionHolder.setWebBanner(isWebBanner);
            result.add(actionHolder);
        }
        return result;
    }

    private AbstractBannerBinder getOrCreateBinder(final AdvertisingBanner banner) {
        // Returns the mapped binder, or creates and maps one. Either way it copies the current
        // itemsEnabled, which is how edit-mode changes reach binders.
        AbstractBannerBinder binder = binders.get(banner);
        if (binder == null) {
            binder = createBannerBinder(banner);
            binders.put(banner, binder);
        }
        binder.setItemsEnabled(areItemsEnabled());
        return binder;
    }

    @Keep
    private void rememberParallaxBanner(BannerHolder holder) {
        // Only a ParallaxBannerHolder is kept. Binding a different one releases the previous, so
        // at most one parallax holder is remembered, and rebinding the same holder leaves it
        // alone.
        if (holder instanceof ParallaxBannerHolder && holder != parallaxHolder) {
            releaseParallaxBanner();
            parallaxHolder = holder;
        }
    }

    final void removeBanner(final AdvertisingBanner banner) {
        // The index is read before removal because indexOf gives -1 afterwards. A banner not in
        // the list makes indexOfBanner report and throw; the catch logs it, and nothing is removed
        // or notified.
        try {
            final int index = indexOfBanner(banner);
            getBanners().remove(banner);
            releaseBinder(banner);
            notifyItemRemoved(index);
        } catch (Exception e) {
            LOG.e("Can't deleteBanner  banners size " + getBanners().size() + " thread " + Thread.currentThread(), e);
        }
    }

    private void releaseBinder(final AdvertisingBanner banner) {
        // Unbinds a binder only if it has a holder, then drops it, so a later getOrCreateBinder
        // for the same banner starts a new binder.
        AbstractBannerBinder binder = binders.get(banner);
        if (binder != null) {
            if (binder.getHolder() != null) {
                binder.unbind();
            }
            binders.remove(banner);
        }
    }

    private AdLocation getBannerLocation(AdvertisingBanner banner) {
        return banner.getBannersContent().getLocation();
    }

    private AdsManager getAdsManager() {
        // Looked up on each call rather than held by the adapter.
        return CommonDataManager.getInstance(getContext()).getAdsManager();
    }

    @Nullable
    private AbstractBannerBinder findBinder(AdvertisingBanner banner) {
        return binders.get(banner);
    }

    private String describeBanner(AdvertisingBanner banner) {
        // Used only to build the missing-banner report, once for the missing banner and once for
        // each banner in the list.
        return "Banner: id=" + banner.getId() + ", canBeClosed=" + banner.canBeClosed() + ", canBeClosedAlt="
                + banner.canBeClosedAlt() + ", closeTimestamp" + banner.getCloseTimestamp() + ", bannersContent" +
                banner.getBannersContent().hashCode() + ", parallaxPlaces" + banner.getParallaxPlaces() +
                ", parallaxCompactPlaces" + banner.getParallaxCompatPlaces() + ", senderPattern" + banner.getSenderPattern();
    }

    private List<AdvertisingBanner> getBanners() {
        return banners;
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getContext()).getConfiguration();
    }

    public BannersAdapter(Context context, final Activity activity, long folderId) {
        // Stable ids are switched on, so getItemId must give each row a distinct id that does not
        // change. The activity is held weakly, and binders get whatever activityRef.get() returns,
        // which may be null. Configuration flags, the analytic sender and the login are read once
        // here.
        super(context);
        quickActionInfoProvider = new QuickActionInfoFactory(context).create();
        setHasStableIds(true);
        activityRef = new WeakReference<>(activity);
        refreshMyTarget = getConfiguration().isNotificationsEnabled();
        useNewStyle = getConfiguration().getAdConfig().isNewStyleEnabled();
        designConfig = getConfiguration().getAdConfig().getDesignConfig();
        analyticSender = (AdAnalyticSender) PechkinKt.inject(MailApplication.from(context), AdComponent.class, AdComponent::getAdAnalyticSender);
        this.folderId = folderId;
        bannerTracker = new AdBannerTracker(context, this);
        analyticsSource = MailboxContextUtil.getLogin(CommonDataManager.getInstance(context).getMailboxContext());
    }

    public AdvertisingBanner getBannerAt(final int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1, as
        // List.get does.
        return banners.get(position);
    }

    public int indexOfBanner(final AdvertisingBanner banner) {
        // Unlike getBanners().indexOf, a missing banner is not returned as -1: it is reported with
        // a dump of the list and then thrown as IllegalStateException.
        final int index = getBanners().indexOf(banner);
        if (index == -1) {
            final IllegalStateException exception = new IllegalStateException("Banner : " + banner + " doesn't exist in  current dataSet ");
            reportMissingBanner(banner, exception);
            throw exception;
        }
        return index;
    }

    @Override
    public void onBannerSwiped(AdvertisingBanner banner) {
        // Called from BannerHolder.onRecycled; the index is -1 if the banner has already left the
        // list.
        analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.SWIPE, banner, analyticsSource, getBanners().indexOf(banner), folderId);
    }

    @Override
    public void onStartTracking(AdvertisingBanner banner) {
        // An event is sent only when the banner still has a binder and that binder holds a bound
        // holder; otherwise the call does nothing.
        AbstractBannerBinder binder = findBinder(banner);
        if (binder != null) {
            BannerHolder bannerHolder = binder.getHolder();
            if (bannerHolder != null) {
                analyticSender.sendHolderEvent(AdAnalyticSender.AnalyticEvent.START_TRACKING, bannerHolder, analyticsSource, folderId);
            }
        }
    }

    public boolean areItemsEnabled() {
        return itemsEnabled;
    }

    @Override
    public void onReset() {
        // Same as clear: all banners and binders go, and the list is redrawn empty.
        clear();
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        // The holder's banner is set before rememberParallaxBanner because releasing a parallax
        // holder later looks up its binder by holder.banner. A BIND event is sent on every bind,
        // including rebinds of the same row.
        super.onBindViewHolder(holder, position);
        LOG.d("bindView " + position);
        holder.banner = getBannerAt(position);
        rememberParallaxBanner(holder);
        analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.BIND, getBannerAt(position), analyticsSource, position, folderId);
        getOrCreateBinder(getBannerAt(position)).bind(holder);
    }

    @Override
    public BannerHolder onCreateViewHolder(QuickActionView parent, int viewType) {
        // viewType is an ItemViewType ordinal from getItemViewType; the current itemClickListener
        // and design config are built into the holder.
        return ItemViewType.values()[viewType].createHolder(parent, itemClickListener, this, this.designConfig);
    }

    @Override
    public void onViewAttachedToWindow(BannerHolder holder) {
        // Creates a binder again if the banner's binder was released, so an attached row always
        // has one to report to.
        AbstractBannerBinder bannerBinder = getOrCreateBinder(holder.getBanner());
        bannerBinder.onAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BannerHolder holder) {
        // A holder with no adapter position is skipped, because its row was removed or the data
        // set changed, and removal and clearing unbind binders themselves. Otherwise tracking
        // stops and the binder releases the holder.
        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            bannerTracker.stopTracking(holder.getBanner());
            AbstractBannerBinder bannerBinder = getOrCreateBinder(holder.getBanner());
            bannerBinder.unbind();
        }
    }

    @Override
    public void onViewRecycled(BannerHolder holder) {
        super.onViewRecycled(holder);
        // clearHolder empties the holder bundle and, in subclasses, drops loaded images, so a
        // reused holder shows nothing from its previous ad.
        holder.clearHolder();
    }

    public void onBannerBound(int position) {
        // Asks the banner's binder, created if needed, to refresh the row at position.
        final AbstractBannerBinder binder = getOrCreateBinder(getBannerAt(position));
        binder.refresh();
    }

    @Override
    public Object getStableItemId(int position) {
        // Boxes getItemId, so the quick-actions base sees the provider id as the stable key.
        return getItemId(position);
    }

    public void removeListener(final BannersListener listener) {
        listeners.remove(listener);
    }

    @Override
    public ActionsAdapter createActionsAdapter(int position, QuickActionsRecycler recycler) {
        LOG.d("create QA ActionsAdapterImpl");
        // Actions are rebuilt each time quick actions open, so debug mode and closability are
        // checked at that moment.
        return new ActionsAdapterImpl(buildQuickActions(position), recycler);
    }

    public void setActionsFactory(BannerActionsFactory actionsFactory) {
        this.actionsFactory = actionsFactory;
    }

    public void setItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        // The int is used as an ItemViewType ordinal, the same value getItemViewType returns, not
        // as a list position.
        return inflateItemView(ItemViewType.values()[position]);
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        // Takes effect on a binder only the next time getOrCreateBinder returns it, for example on
        // the next bind or attach.
        this.itemsEnabled = itemsEnabled;
    }

    public void setContent(BannersContent bannersContent) {
        // Null content is rejected with IllegalArgumentException.
        if (bannersContent == null) {
            throw new IllegalArgumentException("Invalid arguments. Ads content == null");
        }
        // Unchanged content returns early, so bound ads keep their binders and nothing reloads.
        if (isSameContent(bannersContent)) {
            LOG.d("BannersContent not changed");
            return;
        }

        // Everything is torn down before the new list goes in, so banners present in both old and
        // new content still get new binders.
        clearAllBanners();

        // The content's list is copied, and only open banners are kept.
        final List<AdvertisingBanner> openBanners = filterOpenBanners(new ArrayList<>(bannersContent.getBanners()));

        getBanners().addAll(openBanners);

        // Providers are advanced before binders are created, because binders and view types read
        // the current provider.
        fixBannerProviders();

        bindAllBanners();
        notifyDataSetChanged();
        // The evaluator returns a fixed tag and aborts once it has seen non-null content; the
        // error event goes out only when it does not abort.
        InsertBannersLogEvaluator evaluator = new InsertBannersLogEvaluator();
        final String message = evaluator.evaluate(bannersContent);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).badAdError(message);
        }
    }

    @Override
    public void setOnItemClickListener(OnBannerItemClickListener<BannerHolder, TrackAction> listener) {
        setItemClickListener(listener);
    }

    @Override
    public void refreshOnSetup() {
        if (refreshMyTarget) {
            refreshMyTargetBanners();
        }
    }

    public void clear() {
        // clearAllBanners leaves notification to its callers, so this method does the redraw.
        clearAllBanners();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getBanners().size();
    }

    @Override
    public long getItemId(int position) {
        return banners.get(position).getCurrentProvider().getId();
    }

    @Override
    public int getItemViewType(int position) {
        AdvertisingBanner banner = getBannerAt(position);
        AdsProvider provider = banner.getCurrentProvider();
        return ItemViewType.find(appearanceMask, provider.getType(), provider.getBannerType(), useNewStyle).ordinal();
    }

    @Override
    public void onMailItemsAppeared() {
        LOG.d("OnMailItemsAppeared");
        notifyDataSetChanged();
    }

    public void addListener(@NonNull final BannersListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onBannerShown(AdvertisingBanner banner) {
        AdLocation location = getBannerLocation(banner);
        getAdsManager().trackLocationView(location.getType()).withProvider(banner.getCurrentProvider()).shown().send();
        AbstractBannerBinder binder = findBinder(banner);
        if (binder != null) {
            BannerHolder bannerHolder = binder.getHolder();
            if (bannerHolder != null) {
                analyticSender.sendHolderEvent(AdAnalyticSender.AnalyticEvent.SHOWN, bannerHolder, analyticsSource, folderId);
                bannerHolder.onShown();
            }
        }
    }

    @Override
    public void onBinderReady(final BannerArbiterBinder binder) {
        final int position = indexOfBanner(binder.getBanner());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemIfInRange(position);
            }
        });
    }

    protected AbstractBannerBinder createBannerBinder(final AdvertisingBanner banner) {
        // The arbiter binder gets the adapter as both provider-switch listener and lifecycle
        // controller, plus a load listener that removes the banner when its ad fails. The method
        // is protected so a subclass can supply another binder.
        final BannerArbiterBinder arbiterBinder = new BannerArbiterBinder(getContext(), activityRef.get(), banner, banner.getBannersContent().getLocation().getType(), this, this, useNewStyle);
        arbiterBinder.setOnAdLoadCompleteListener(new BannerLoadCompleteListener(this, banner));
        return arbiterBinder;
    }

    @Override
    public void onBannerClose(AdvertisingBanner item) {
        // The CLOSE event is sent before removal so it carries the banner's index.
        analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.CLOSE, item, analyticsSource, getBanners().indexOf(item), folderId);
        removeBanner(item);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
        appearanceMask = computeAppearanceMask();
    }

    @Override
    public void onEditModeStateChanged(boolean editModeEnabled, boolean mayUpdateDataSet) {
        // Items are disabled while edit mode is on.
        setItemsEnabled(!editModeEnabled);
    }

    @Override
    public void onSetupItemClick(@NotNull BannerHolder recyclerView) {
        // Starts visibility tracking for the given holder; tracking stops when its row detaches.
        bannerTracker.startTracking(recyclerView);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onBannerCloseAlt(AdvertisingBanner banner) {
        // Unlike onBannerClose, it also sends a close location view. The banner's content and
        // provider are still read after removal, which only drops the banner from the list and
        // releases its binder.
        analyticSender.sendBannerEvent(AdAnalyticSender.AnalyticEvent.CLOSE_ALT, banner, analyticsSource, getBanners().indexOf(banner), folderId);
        removeBanner(banner);
        AdsManager manager = getAdsManager();
        manager.trackLocationView(banner.getBannersContent().getLocation().getType()).withProvider(banner.getCurrentProvider()).close().send();
    }

    @Override
    public void onSetup(BannersContent content) {
        setContent(content);
    }

    @Override
    public void onSetupActionsFactory(BannerActionsFactory factory) {
        setActionsFactory(factory);
    }

    /**
     * Adds the views shared by native-ad rows: the ad label, an ad-choices frame, a native ad
     * view, and a media holder made by the Facebook connector when that feature is present. Both
     * progress states hide the native ad view; showAd makes it visible.
     */
    public static class StaticBannerHolder extends BaseBannerHolder implements GoogleNativeBannerHolder {

        public TextView labelView;
        public FrameLayout choicesContainer;
        /**
         * choicesContainer under the name the Facebook content provider uses.
         */
        public FrameLayout adChoicesContainer;
        public NativeAdView nativeAdView;
        @Nullable
        public FbMediaViewHolder fbMediaHolder;
        @Nullable
        private FacebookViewFactory fbViewFactory;

        public StaticBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController) {
            super(convertView, itemClickListener, lifecycleController);
        }

        @Nullable
        private FacebookViewFactory getFbViewFactory() {
            // Looked up lazily because initViews runs from the BannerHolder constructor; the field
            // has no initializer, so the value set there survives the rest of construction. With
            // no connector it stays null and is looked up again on the next call.
            if (fbViewFactory == null) {
                FacebookAdsConnector fbAdsConnector = Features.getInstance().getFeature(FacebookAdsConnector.class);
                this.fbViewFactory = fbAdsConnector == null ? null : fbAdsConnector.getViewFactory();
            }
            return fbViewFactory;
        }

        @Override
        protected void initViews() {
            super.initViews();
            labelView = (TextView) itemView.findViewById(R.id.google_ad_label);
            choicesContainer = (FrameLayout) itemView.findViewById(R.id.ad_choices_container);
            // Both names point at the same frame, so code using either one sees the same view.
            adChoicesContainer = choicesContainer;
            nativeAdView = (NativeAdView) itemView.findViewById(R.id.google_native_ad);
            initFbMediaView(itemView.findViewById(R.id.facebook_media_view));
        }

        protected void initFbMediaView(View view) {
            FacebookViewFactory fbViewFactory = getFbViewFactory();
            // A missing factory or a layout without the view leaves fbMediaHolder null and logs a
            // warning.
            if (fbViewFactory == null || view == null) {
                LOG.w("FB media view was not initialized");
                return;
            }
            fbMediaHolder = fbViewFactory.createMediaViewHolder(view);
        }

        @Override
        public void showAd() {
            if (nativeAdView != null) {
                nativeAdView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void clearAdViews() {
            // Clears every asset view from the native ad view, so a recycled holder keeps no views
            // of the previous ad.
            if (nativeAdView != null) {
                nativeAdView.setImageView(null);
                nativeAdView.setHeadlineView(null);
                nativeAdView.setBodyView(null);
                nativeAdView.setCallToActionView(null);
                nativeAdView.setIconView(null);
                nativeAdView.setStoreView(null);
                nativeAdView.setStarRatingView(null);
            }
        }

        @Override
        public void showProgress() {
            super.showProgress();
            // While loading, the native ad view is removed from layout, and the label is hidden
            // but keeps its space.
            if (nativeAdView != null) {
                nativeAdView.setVisibility(View.GONE);
            }
            if (labelView != null) {
                labelView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void hideProgress() {
            super.hideProgress();
            // The native ad view stays gone after loading; showAd makes it visible once an ad is
            // bound.
            if (nativeAdView != null) {
                nativeAdView.setVisibility(View.GONE);
            }
            if (labelView != null) {
                labelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Base for rows with subject, snippet and install texts. The whole row is clickable, a close
     * button, if present, fires the alternative close, and the progress views swap places with the
     * content views. The alias fields let ad-network content code use its own names.
     */
    public static class BaseBannerHolder extends BannerHolder implements BannerLoadProgressResolver {
        public ViewGroup rootView;
        public View baseInternalView;
        public TextView subjectView;
        public TextView snippetView;
        public View closeButton;
        public TextView installView;
        public ProgressBar progressBar;
        public TextView progressText;
        public View labelBanner;
        public TextView lawInfoView;
        /**
         * The views under the names the ad networks' content providers use: the title is the
         * subject, the description the snippet, the call to action the install view, the content
         * the internal view and the ad view the root. Set once the subclass initViews has run.
         */
        public TextView titleView;
        public TextView descriptionView;
        public TextView ctaView;
        public View contentView;
        public View adView;
        @Nullable
        public ImageView iconView;
        private boolean showCloseButton;

        public BaseBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController) {
            super(convertView, itemClickListener, lifecycleController);
            // A row click goes to BannerHolder.onClick.
            convertView.setOnClickListener(this);
            // These copies run after initViews, which the BannerHolder constructor calls, so they
            // take the views a subclass set, such as the myTarget big banner's own title and
            // content views.
            titleView = subjectView;
            descriptionView = snippetView;
            ctaView = installView;
            contentView = baseInternalView;
            adView = rootView;
            // R.id.ad_icon is a card, not an image, in some layouts; those have no icon view.
            View icon = itemView.findViewById(R.id.ad_icon);
            iconView = icon instanceof ImageView ? (ImageView) icon : null;
        }

        private void onCloseClick(View v) {
            // Uses the alternative close path, which also tracks a close location view.
            final BannerLifecycleController lifecycleController = getLifecycleController();
            lifecycleController.onBannerCloseAlt(banner);
        }

        @Override
        protected void initViews() {
            // Does not call super, whose body is empty. Any view may be absent from a layout, but
            // showProgress and hideProgress need the progress bar, progress text, subject, snippet
            // and install views present.
            rootView = (ViewGroup) itemView.findViewById(R.id.item_root);
            baseInternalView = itemView.findViewById(R.id.item_view_base_internal);
            subjectView = (TextView) itemView.findViewById(R.id.subject);
            snippetView = (TextView) itemView.findViewById(R.id.snippet);
            installView = (TextView) itemView.findViewById(R.id.install);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            progressText = (TextView) itemView.findViewById(R.id.progress_text);
            closeButton = itemView.findViewById(R.id.ad_close);
            if (closeButton != null) {
                closeButton.setOnClickListener(this::onCloseClick);
            }
            labelBanner = itemView.findViewById(R.id.label);
            lawInfoView = (TextView) itemView.findViewById(R.id.law_info);
        }

        public void onBannerClick() {
            // Unlike BannerHolder.onClick, this checks for a listener first; the action carries
            // the banner's current provider.
            if (itemClickListener != null) {
                TrackAction trackAction = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
                itemClickListener.onItemClick(this, trackAction);
            }
        }

        public void setShowCloseButton(boolean showCloseButton) {
            // Read only by hideProgress, so it takes effect at the end of the next load.
            this.showCloseButton = showCloseButton;
        }

        /**
         * The ad network reported a click on its views: it counts as a click on the banner.
         */
        public void performAdClick() {
            onBannerClick();
        }

        /**
         * The ad's content is bound: it replaces the progress views.
         */
        public void showContent() {
            hideProgress();
        }

        /**
         * No ad came: the progress views go and the content stays out of sight.
         */
        public void showEmpty() {
            hideProgress();
            if (baseInternalView != null) {
                baseInternalView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Shows the loaded ad's own views; a holder without such views has nothing to show.
         */
        public void showAd() {
        }

        public void hideAd() {
        }

        /**
         * Shows the native ad view (GoogleNativeBannerHolder); here that is showAd.
         */
        public void showAdView() {
            showAd();
        }

        /**
         * Hides the ad's card; holders that have a card view hide it in their override.
         */
        public void hideCard() {
        }

        public void showCard() {
        }

        @Override
        public void showProgress() {
            // Texts become INVISIBLE rather than GONE, so the row keeps its height while loading.
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            subjectView.setVisibility(View.INVISIBLE);
            snippetView.setVisibility(View.INVISIBLE);
            installView.setVisibility(View.INVISIBLE);
            if (closeButton != null) {
                closeButton.setVisibility(View.INVISIBLE);
            }
            if (labelBanner != null) {
                labelBanner.setVisibility(View.INVISIBLE);
            }
            if (lawInfoView != null) {
                lawInfoView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void hideProgress() {
            progressText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            subjectView.setVisibility(View.VISIBLE);
            snippetView.setVisibility(View.VISIBLE);
            installView.setVisibility(View.VISIBLE);
            // The close button comes back only if setShowCloseButton(true) was called; the label
            // and law info return whenever they are present.
            if (showCloseButton && closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
            if (labelBanner != null) {
                labelBanner.setVisibility(View.VISIBLE);
            }
            if (lawInfoView != null) {
                lawInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the parallax image, its progress views and a close button; the adapter remembers at
     * most one holder of this type.
     */
    public static class ParallaxBannerHolder extends BannerHolder {
        ParallaxView parallaxView;
        ImageView parallaxImage;
        TextView parallaxProgressText;
        View parallaxProgress;
        View parallaxCloseButton;

        ParallaxBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController) {
            super(convertView, itemClickListener, lifecycleController);
        }

        private void onCloseClick(View v) {
            final BannerLifecycleController lifecycleController = getLifecycleController();
            lifecycleController.onBannerCloseAlt(banner);
        }

        private void bindCloseButton() {
            parallaxCloseButton.setOnClickListener(this::onCloseClick);
        }

        @Override
        protected void initViews() {
            // super.initViews is BannerHolder's empty one, so none of the base text views are
            // looked up here.
            super.initViews();

            parallaxImage = (ImageView) itemView.findViewById(R.id.parallax_image);
            parallaxProgressText = (TextView) itemView.findViewById(R.id.progress_text);
            parallaxView = (ParallaxView) itemView.findViewById(R.id.parallax_view);
            parallaxProgress = itemView.findViewById(R.id.parallax_progress);
            parallaxCloseButton = itemView.findViewById(R.id.close_button);

            // The layout needs a close_button view, because the listener is set without a null
            // check.
            bindCloseButton();
        }
    }

    /**
     * adLabel is the same R.id.label view that BaseBannerHolder keeps as labelBanner, so each
     * progress change sets that view twice to the same state.
     */
    public static class BannerWithAdLabel extends StaticBannerHolder {
        public TextView adLabel;

        public BannerWithAdLabel(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController) {
            super(convertView, itemClickListener, lifecycleController);
        }

        @Override
        protected void initViews() {
            super.initViews();
            adLabel = (TextView) itemView.findViewById(R.id.label);
        }

        @Override
        public void showProgress() {
            super.showProgress();
            if (adLabel != null) {
                adLabel.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void hideProgress() {
            super.hideProgress();
            if (adLabel != null) {
                adLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The avatar is the R.id.checkbox view: it is rounded in initViews, tinted after construction,
     * hidden while loading and cleared on recycle.
     */
    public static class AvatarHolder extends BannerWithAdLabel {
        public AppCompatRoundedImageView avatarView;

        public AvatarHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
            super(convertView, itemClickListener, lifecycleController);
            // Runs after super, by which time initViews has found avatarView.
            AdsIconTinter.tintIcon(this, avatarView, designConfig);
        }

        @Override
        public void clearHolder() {
            super.clearHolder();
            avatarView.setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            avatarView = (AppCompatRoundedImageView) itemView.findViewById(R.id.checkbox);
            avatarView.enableRoundedCorners();
        }

        @Override
        public void showProgress() {
            super.showProgress();
            avatarView.setVisibility(View.INVISIBLE);

        }

        @Override
        public void hideProgress() {
            super.hideProgress();
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Abstract base of the large formats; getImageView returns the ad image unless a subclass puts
     * its own media view in its place.
     */
    public abstract static class BigBannerHolder extends StaticBannerHolder {
        TextView errorText;
        ImageView adImage;
        RelativeLayout bodyContainer;

        public BigBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController) {
            super(convertView, itemClickListener, lifecycleController);
        }

        @Override
        protected void initViews() {
            super.initViews();
            bodyContainer = (RelativeLayout) itemView.findViewById(R.id.ad_body_container);
            adImage = (ImageView) itemView.findViewById(R.id.ad_image);
            errorText = itemView.findViewById(R.id.error_text);
        }

        public RelativeLayout getBodyContainer() {
            return bodyContainer;
        }

        public View getImageView() {
            return adImage;
        }

        public TextView getErrorText() {
            return errorText;
        }
    }

    /**
     * Its progress states touch only the progress views and the icon, not the texts the base
     * holders hide, and showProgress brings the progress views to the front so they draw over the
     * media.
     */
    public static class GoogleBigBannerHolder extends BigBannerHolder {
        RoundedImageView adIcon;
        RatingBar socialRating;
        TextView voteNumberView;
        TextView appTypeView;
        TextView additionalInfoView;
        TextView ageRestrictionView;
        MediaView mediaView;

        public GoogleBigBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
            super(convertView, itemClickListener, lifecycleController);
            AdsIconTinter.tintIcon(this, adIcon, designConfig);
        }

        @Override
        public void clearHolder() {
            super.clearHolder();
            adIcon.setImageDrawable(null);
            adImage.setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            adIcon = (RoundedImageView) itemView.findViewById(R.id.ad_icon);
            socialRating = (RatingBar) itemView.findViewById(R.id.ad_social_rating);
            voteNumberView = (TextView) itemView.findViewById(R.id.vote_number);
            appTypeView = (TextView) itemView.findViewById(R.id.app_type);
            additionalInfoView = (TextView) itemView.findViewById(R.id.additional_info);
            ageRestrictionView = (TextView) itemView.findViewById(R.id.age_restriction);
            mediaView = (MediaView) itemView.findViewById(R.id.ad_media);
            // Needs an ad_icon of this type in the layout, because rounding is enabled without a
            // null check.
            adIcon.enableRounding();
        }

        @Override
        public void showProgress() {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            adIcon.setVisibility(View.INVISIBLE);
            progressBar.bringToFront();
            progressText.bringToFront();
        }

        @Override
        public void hideProgress() {
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            adIcon.setVisibility(View.VISIBLE);
        }
    }

    public static class FacebookBigBannerHolder extends BigBannerHolder {
        AppCompatRoundedImageView adIcon;
        ImageView adImage2;
        TextView socialContextView;
        /**
         * This field hides the base titleView: the base field still points at the subject view,
         * and this one at ad_title.
         */
        public TextView titleView;

        public FacebookBigBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
            super(convertView, itemClickListener, lifecycleController);
            AdsIconTinter.tintIcon(this, adIcon, designConfig);
        }

        @Override
        public void clearHolder() {
            super.clearHolder();
            adIcon.setImageDrawable(null);
            adImage2.setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            adIcon = (AppCompatRoundedImageView) itemView.findViewById(R.id.ad_icon);
            // adImage2 is the same ad_image view that BigBannerHolder keeps as adImage.
            adImage2 = (ImageView) itemView.findViewById(R.id.ad_image);
            socialContextView = (TextView) itemView.findViewById(R.id.ad_social_context);
            titleView = (TextView) itemView.findViewById(R.id.ad_title);
            // Builds the media holder on the image container, replacing any holder
            // StaticBannerHolder made from facebook_media_view.
            initFbMediaView(itemView.findViewById(R.id.ad_image_container));
            adIcon.enableRoundedCorners();
        }

        @Override
        public void showProgress() {
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            adIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hideProgress() {
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            adIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the myTarget SDK's icon and media views. The ad_icon id is a card here, so it is tinted
     * as a card and BaseBannerHolder leaves iconView null.
     */
    public static class MyTargetBigBannerHolder extends BigBannerHolder {
        TextView appTypeView;
        TextView additionalInfoView;
        TextView ageRestrictionView;
        RatingBar socialRating;
        TextView voteNumberView;
        IconAdView iconAdView;
        MediaAdView mediaAdView;
        TextView labelView2;
        CardView adIconCard;

        public MyTargetBigBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
            super(convertView, itemClickListener, lifecycleController);
            AdsIconTinter.tintCard(this, adIconCard, designConfig);
        }

        @Override
        public void clearHolder() {
            super.clearHolder();
            mediaAdView.getImageView().setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            adIconCard = (CardView) itemView.findViewById(R.id.ad_icon);
            iconAdView = (IconAdView) itemView.findViewById(R.id.nativeads_icon);
            additionalInfoView = (TextView) itemView.findViewById(R.id.additional_info);
            ageRestrictionView = (TextView) itemView.findViewById(R.id.nativeads_age_restrictions);
            appTypeView = (TextView) itemView.findViewById(R.id.app_type);
            socialRating = (RatingBar) itemView.findViewById(R.id.nativeads_rating);
            voteNumberView = (TextView) itemView.findViewById(R.id.vote_number);
            mediaAdView = (MediaAdView) itemView.findViewById(R.id.nativeads_media_view);
            // Replaces the base text and content views with the SDK layout's views;
            // BaseBannerHolder copies these into its aliases afterwards.
            subjectView = (TextView) itemView.findViewById(R.id.nativeads_title);
            snippetView = (TextView) itemView.findViewById(R.id.nativeads_description);
            installView = (TextView) itemView.findViewById(R.id.nativeads_call_to_action);
            baseInternalView = itemView.findViewById(R.id.nativeads_ad_view);
            labelView2 = (TextView) itemView.findViewById(R.id.label);
        }

        @Override
        public View getImageView() {
            // The SDK media view takes the place of the ad image.
            return mediaAdView;
        }

        @Override
        public void showProgress() {
            // Each asset view is hidden in turn, and each must exist in the layout.
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            adIconCard.setVisibility(View.INVISIBLE);
            installView.setVisibility(View.INVISIBLE);
            additionalInfoView.setVisibility(View.INVISIBLE);
            iconAdView.setVisibility(View.INVISIBLE);
            ageRestrictionView.setVisibility(View.INVISIBLE);
            appTypeView.setVisibility(View.INVISIBLE);
            socialRating.setVisibility(View.INVISIBLE);
            voteNumberView.setVisibility(View.INVISIBLE);
            mediaAdView.setVisibility(View.INVISIBLE);
            subjectView.setVisibility(View.INVISIBLE);
            snippetView.setVisibility(View.INVISIBLE);
            labelView2.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hideProgress() {
            progressText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            adIconCard.setVisibility(View.VISIBLE);
            installView.setVisibility(View.VISIBLE);
            additionalInfoView.setVisibility(View.VISIBLE);
            iconAdView.setVisibility(View.VISIBLE);
            ageRestrictionView.setVisibility(View.VISIBLE);
            appTypeView.setVisibility(View.VISIBLE);
            socialRating.setVisibility(View.VISIBLE);
            voteNumberView.setVisibility(View.VISIBLE);
            mediaAdView.setVisibility(View.VISIBLE);
            subjectView.setVisibility(View.VISIBLE);
            snippetView.setVisibility(View.VISIBLE);
            labelView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Its progress states toggle only the progress views and the icon; the texts keep whatever
     * state they had.
     */
    public static class RbServerBigBannerHolder extends BigBannerHolder {
        RoundedImageView adIcon;
        TextView appTypeView;
        TextView additionalInfoView;
        TextView ageRestrictionView;
        RatingBar socialRating;
        TextView voteNumberView;

        public RbServerBigBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
            super(convertView, itemClickListener, lifecycleController);
            AdsIconTinter.tintIcon(this, adIcon, designConfig);
        }

        @Override
        public void clearHolder() {
            super.clearHolder();
            adImage.setImageDrawable(null);
            adIcon.setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            adIcon = (RoundedImageView) itemView.findViewById(R.id.ad_icon);
            additionalInfoView = (TextView) itemView.findViewById(R.id.additional_info);
            ageRestrictionView = (TextView) itemView.findViewById(R.id.age_restriction);
            appTypeView = (TextView) itemView.findViewById(R.id.app_type);
            socialRating = (RatingBar) itemView.findViewById(R.id.ad_social_rating);
            voteNumberView = (TextView) itemView.findViewById(R.id.vote_number);
            adIcon.enableRounding();
        }

        @Override
        public void showProgress() {
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            adIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hideProgress() {
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            adIcon.setVisibility(View.VISIBLE);
        }
    }

    public static class NewRbServerBigBannerHolder extends BigBannerHolder {
        TextView ageRestrictionLabel;
        boolean showQuestionMark;

        public NewRbServerBigBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
            super(convertView, itemClickListener, lifecycleController);
            // Assigned after super, which works because only hideProgress reads it.
            showQuestionMark = designConfig.showQuestionMark;
        }

        @Override
        public void clearHolder() {
            super.clearHolder();
            adImage.setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            ageRestrictionLabel = itemView.findViewById(R.id.age_restriction_label);
        }

        @Override
        public void showProgress() {
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            baseInternalView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hideProgress() {
            baseInternalView.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // The close button is shown only when the design config asks for the question mark.
            if (showQuestionMark) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The card list comes from the controller obtained from
     * RbCarouselCardsViewController.getInstance. The holder binds to it at construction and
     * unbinds when shown, and bindCards hands the cards and listeners to it.
     */
    public static class RbServerCarouselBannerHolder extends StaticBannerHolder {
        private final RbCarouselCardsViewController cardsViewController;
        RoundedImageView adIcon;
        RatingBar socialRating;
        RelativeLayout cardsContent;
        NestedHorizontalRecyclerView cardsList;
        Button ageRestrictionLabel;
        Button disclaimerButton;
        ImageView closeIcon;
        RelativeLayout disclaimerDialog;
        TextView disclaimerDescription;
        ImageView disclaimerCloseButton;
        RelativeLayout adBodyContainer;

        public RbServerCarouselBannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController, RbCarouselCardsViewController cardsViewController, DesignConfig designConfig) {
            super(convertView, itemClickListener, lifecycleController);
            this.cardsViewController = cardsViewController;
            this.cardsViewController.bindBanner(this);
            AdsIconTinter.tintIcon(this, adIcon, designConfig);
        }

        private void setupDisclaimer() {
            // The dialog's close button hides the disclaimer view.
            disclaimerCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    disclaimerDialog.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onShown() {
            cardsViewController.unbindBanner(this);
        }

        @Override
        public void clearHolder() {
            super.clearHolder();
            adIcon.setImageDrawable(null);
        }

        @Override
        protected void initViews() {
            super.initViews();
            adIcon = (RoundedImageView) itemView.findViewById(R.id.ad_icon);
            socialRating = (RatingBar) itemView.findViewById(R.id.ad_social_rating);
            cardsContent = (RelativeLayout) itemView.findViewById(R.id.carousel_cards_content);
            cardsList = (NestedHorizontalRecyclerView) itemView.findViewById(R.id.carousel_cards_lv);
            ageRestrictionLabel = (Button) itemView.findViewById(R.id.age_restriction_label);
            disclaimerButton = (Button) itemView.findViewById(R.id.disclaimer_button);
            closeIcon = (ImageView) itemView.findViewById(R.id.close_button);
            disclaimerDialog = (RelativeLayout) itemView.findViewById(R.id.disclaimer_dialog_view);

            // Looked up inside the dialog view, so disclaimer_dialog_view must exist in the
            // layout.
            disclaimerDescription = (TextView) disclaimerDialog.findViewById(R.id.disclaimer_description);
            disclaimerCloseButton = (ImageView) disclaimerDialog.findViewById(R.id.disclaimer_view_close_btn);
            adBodyContainer = (RelativeLayout) itemView.findViewById(R.id.ad_body_container);

            // Made clickable so that taps on the label and on the open dialog are consumed there
            // instead of reaching the row.
            ageRestrictionLabel.setClickable(true);
            disclaimerDialog.setClickable(true);

            setupDisclaimer();
            adIcon.enableRounding();
        }

        public void bindCards(List<AdsCard> cards, OnItemClickListener<AdsCard> onCardClickListener, OnAdLoadCompleteListener onAdLoadCompleteListener) {
            cardsViewController.showCards(cards, onCardClickListener, onAdLoadCompleteListener);
        }

        public RelativeLayout getAdBodyContainer() {
            return adBodyContainer;
        }

        public RelativeLayout getCardsContent() {
            return cardsContent;
        }

        @Override
        public void showProgress() {
            baseInternalView.setVisibility(View.INVISIBLE);
            adIcon.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideProgress() {
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            baseInternalView.setVisibility(View.VISIBLE);
            adIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Root of all banner holders. The constructor finds the containers and calls initViews before
     * any subclass constructor body runs, so subclass fields assigned in initViews must not have
     * initializers, and subclass constructors can use the views already found.
     */
    public abstract static class BannerHolder extends QaHolder implements RelativePositionViewHolder, View.OnClickListener {
        /**
         * Set by onBindViewHolder; null until the first bind.
         */
        AdvertisingBanner banner;
        private final BannerLifecycleController lifecycleController;
        final OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener;
        /**
         * Last values from the relative-position callbacks: position when the row is hidden,
         * offset when it is shown.
         */
        int position;
        int offset;
        /**
         * Per-holder scratch state, emptied in clearHolder.
         */
        private final Bundle holderBundle = new Bundle();
        /**
         * The views an ad network's own view is put in: banner_container and ad_container, each
         * the row's root where the layout has no such view.
         */
        public ViewGroup bannerContainer;
        public ViewGroup adContainer;

        public BannerHolder(ViewGroup convertView, OnBannerItemClickListener<BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController) {
            super(convertView);
            this.itemClickListener = itemClickListener;
            this.lifecycleController = lifecycleController;
            bannerContainer = findContainer(convertView, R.id.banner_container);
            adContainer = findContainer(convertView, R.id.ad_container);
            initViews();
        }

        private static ViewGroup findContainer(ViewGroup convertView, int id) {
            View container = convertView.findViewById(id);
            // Falls back to the row itself when the id is missing or is not a ViewGroup.
            return container instanceof ViewGroup ? (ViewGroup) container : convertView;
        }

        @Keep
        private boolean getNightModeState() {
            return DarkThemeUtils.isDarkThemeEnabled(getContext());
        }

        /**
         * Empty hook, called from the adapter's onBannerShown.
         */
        public void onShown() {
        }

        public void clearHolder() {
            holderBundle.clear();
        }

        protected void initViews() {

        }

        @Override
        public void onItemShown(int offset) {
            this.offset = offset;
        }

        @Override
        public void onItemHidden(int position) {
            this.position = position;
        }

        @Override
        public void onRecycled() {
            // Reports the recycled row to the controller as a swipe, which the adapter logs as a
            // SWIPE event.
            super.onRecycled();
            final BannerLifecycleController controller = getLifecycleController();
            controller.onBannerSwiped(banner);
        }

        @Override
        public void onClick(View v) {
            // The listener is used without a check here, so rows created with a null listener must
            // not receive this click.
            TrackAction trackAction = new TrackAction(getBanner().getCurrentProvider(), ActionType.ON_BANNER_CLICK);
            itemClickListener.onItemClick(this, trackAction);
        }

        public AdvertisingBanner getBanner() {
            return banner;
        }

        public Bundle getHolderBundle() {
            return holderBundle;
        }

        public BannerLifecycleController getLifecycleController() {
            return lifecycleController;
        }
    }

    /**
     * appeared starts false and turns true on the first non-null content; setContent makes a new
     * instance each time.
     */
    static class InsertBannersLogEvaluator implements LogEvaluator<AdvertisingContent> {
        private boolean appeared;

        @Override
        public String evaluate(AdvertisingContent preference) {
            if (preference != null) {
                appeared = true;
            }
            return "Insert_In_Messages_List";
        }

        @Override
        public boolean abort() {
            return appeared;
        }
    }

    /**
     * Opens the debug screen with the binder's debug info, or shows a toast when the banner has no
     * binder or its binder has no ad.
     */
    private static class DebugClickListener implements View.OnClickListener {

        private final AdvertisingBanner banner;
        private final Map<AdvertisingBanner, AbstractBannerBinder> binderMap;

        DebugClickListener(AdvertisingBanner banner, Map<AdvertisingBanner, AbstractBannerBinder> binderMap) {
            this.banner = banner;
            this.binderMap = binderMap;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            Intent intent = new Intent(v.getContext(), BannerDebugActivity.class);
            AbstractBannerBinder binder = binderMap.get(banner);
            if (binder != null && binder.hasAd()) {
                intent.putExtra("extra_info", binder.getDebugInfo());
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Ads not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static class GoToSubscriptionsAction implements View.OnClickListener {

        private AdvertisingBanner banner;
        BannersAdapter adapter;

        public GoToSubscriptionsAction(AdvertisingBanner banner, BannersAdapter adapter) {
            this.banner = banner;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Quick actions close first, the subscription event is sent while the banner still has
            // its index, and the row is removed last.
            adapter.closeQuickActions();
            adapter.openSubscriptions(banner);
            adapter.removeBanner(banner);
        }
    }

    /**
     * The int receives the banner's index just before removal in the failed-load path.
     */
    public interface BannersListener {
        void onBannerIndexChanged(AdvertisingBanner banner, int reason);
    }

    /**
     * One instance per binder, tied to that binder's banner; a failed load posts removal to the
     * main thread.
     */
    private static class BannerLoadCompleteListener implements OnAdLoadCompleteListener {

        final BannersAdapter adapter;
        final AdvertisingBanner banner;

        BannerLoadCompleteListener(final BannersAdapter adapter, final AdvertisingBanner banner) {
            this.adapter = adapter;
            this.banner = banner;
        }

        private void notifyAndRemove(AdvertisingBanner banner) {
            // The banner may be gone by the time the post runs, for example closed or replaced by
            // new content; returning here stops indexOfBanner from reporting and throwing.
            if (!adapter.banners.contains(banner)) {
                return;
            }
            final int index = adapter.indexOfBanner(banner);
            // Listeners get the index before removal, while it still points at the row.
            for (BannersListener listener : adapter.listeners) {
                listener.onBannerIndexChanged(banner, index);
            }
            adapter.removeBanner(banner);
        }

        @Override
        public void onAdLoadFailed() {
            adapter.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyAndRemove(banner);
                }
            });
        }

        @Override
        public void onAdLoaded() {

        }
    }

    /**
     * Each constant pairs a layout with a holder factory, and its ordinal is the RecyclerView view
     * type. The first twelve constants form three groups of four (default, Facebook, myTarget),
     * each in the order no avatar, avatar only, snippet only, both. find indexes them by
     * arithmetic, so inserting or reordering constants there changes which layouts are chosen.
     */
    enum ItemViewType {
        NO_AVATAR(R.layout.mail_list_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new BannerWithAdLabel(convertView, itemClickListener, lifecycleController);
            }
        },
        AVATAR_NO_SNIPPET(R.layout.mail_list_banner_avatars) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new AvatarHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        SNIPPET_NO_AVATAR(R.layout.mail_list_banner_snippets) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new BannerWithAdLabel(convertView, itemClickListener, lifecycleController);
            }
        },
        AVATAR_EXPAND_SNIPPET(R.layout.mail_list_banner_snippets_avatars) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new AvatarHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        FACEBOOK_NO_AVATAR(R.layout.facebook_mail_list_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new AvatarHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        FACEBOOK_AVATAR_NO_SNIPPET(R.layout.facebook_mail_list_banner_avatars) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new AvatarHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        FACEBOOK_SNIPPET_NO_AVATAR(R.layout.facebook_mail_list_banner_snippets) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new AvatarHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        FACEBOOK_AVATAR_EXPAND_SNIPPET(R.layout.facebook_mail_list_banner_snippets_avatars) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new AvatarHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_NO_AVATAR(R.layout.mytarget_mail_list_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new MyTargetBannerHolder(convertView, itemClickListener, lifecycleController);
            }
        },
        MY_TARGET_AVATAR_NO_SNIPPET(R.layout.mytarget_list_banner_avatars) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new MyTargetAvatarBannerHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_SNIPPET_NO_AVATAR(R.layout.mytarget_list_banner_snippets) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new MyTargetBannerHolder(convertView, itemClickListener, lifecycleController);
            }
        },
        MY_TARGET_AVATAR_EXPAND_SNIPPET(R.layout.mytarget_list_banner_snippets_avatars) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new MyTargetAvatarBannerHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_BIG_BANNER(R.layout.mytarget_email_list_big_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new MyTargetBigBannerHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        /**
         * Shares its layout and holder class with RB_MULTIFORMAT_BANNER; only the view type
         * differs.
         */
        MY_TARGET_MULTIFORMAT_BANNER(R.layout.banner_multiformat_layout) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new RbMtMultiformatHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        RB_SERVER_BIG_BANNER(R.layout.new_big_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new NewRbServerBigBannerHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        RB_MULTIFORMAT_BANNER(R.layout.banner_multiformat_layout) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new RbMtMultiformatHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        GOOGLE_MULTIFORMAT_BANNER(R.layout.google_multiformat_layout) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new GoogleMultiformatHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        RB_SERVER_CAROUSEL_BANNER(R.layout.rb_carousel_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new RbServerCarouselBannerHolder(convertView, itemClickListener, lifecycleController, RbCarouselCardsViewController.getInstance(convertView.getContext()), designConfig);
            }
        },
        /**
         * Returns a ParallaxBannerHolder, which the adapter keeps as its single parallax holder.
         */
        RB_SERVER_PARALLAX_BANNER(R.layout.parallax_email_list_banner) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new ParallaxBannerHolder(convertView, itemClickListener, lifecycleController);
            }
        },
        FACEBOOK_BIG_BANNER(R.layout.facebook_email_list_big_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new FacebookBigBannerHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        GOOGLE_BIG_BANNER(R.layout.google_email_list_big_banner) {
            @Override
            StaticBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new GoogleBigBannerHolder(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_BANNER_NEW(R.layout.ad_banner_mytarget) {
            @Override
            BaseBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, final BannerLifecycleController lifecycleController, final DesignConfig designConfig) {
                return new MyTargetBannerHolderNew(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        GOOGLE_BANNER_NEW(R.layout.ad_banner_google) {
            @Override
            BaseBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, final BannerLifecycleController lifecycleController, final DesignConfig designConfig) {
                return new GoogleBannerHolderNew(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        FACEBOOK_BANNER_NEW(R.layout.ad_banner_facebook) {
            @Override
            BaseBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, final BannerLifecycleController lifecycleController, final DesignConfig designConfig) {
                return new FacebookBannerHolderNew(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        /**
         * Uses the Google layout with the avatar holder.
         */
        AVATAR_EXPAND_SNIPPET_NEW(R.layout.ad_banner_google) {
            @Override
            BaseBannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, final BannerLifecycleController lifecycleController, final DesignConfig designConfig) {
                return new AvatarHolderNew(convertView, itemClickListener, lifecycleController, designConfig);
            }
        },
        MY_TARGET_BANNER_WEB(R.layout.ad_banner_mytarget_web) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new MyTargetBannerWebHolder(convertView, itemClickListener, lifecycleController);
            }
        },
        GOOGLE_BANNER_WEB_50(R.layout.ad_banner_google_web) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new GoogleWebBannerHolder(convertView, itemClickListener, lifecycleController);
            }
        },
        GOOGLE_BANNER_WEB_NATIVE(R.layout.ad_banner_google_web) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                // The float is the web banner height passed to the holder; GOOGLE_BANNER_WEB_250
                // uses 250f on the same layout.
                return new GoogleCustomHeightWebBannerHolder(convertView, itemClickListener, lifecycleController, 112f);
            }
        },
        GOOGLE_BANNER_WEB_250(R.layout.ad_banner_google_web) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new GoogleCustomHeightWebBannerHolder(convertView, itemClickListener, lifecycleController, 250f);
            }
        },
        GOOGLE_VIDEO(R.layout.ad_banner_google_video) {
            @Override
            BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
                return new GoogleVideoBannerHolder(convertView, itemClickListener, lifecycleController);
            }
        };


        /**
         * Called with the row view inflated by onCreateView; each constant may narrow the return
         * type, for example to StaticBannerHolder for the older list rows.
         */
        abstract BannerHolder createHolder(ViewGroup convertView, OnBannerItemClickListener itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig);

        @LayoutRes
        final int layoutResource;

        ItemViewType(int layoutResource) {
            this.layoutResource = layoutResource;
        }

        // the appearance mask is an offset inside each group of four appearance variants
        public static ItemViewType find(int appearanceMask, AdsProvider.Type type, AdsProvider.BannerType bannerType, boolean useNewStyle) {
            // Types with a single layout return here, whatever the mask and style.
            switch (type) {
                case MY_TARGET_BIG:
                    return ItemViewType.MY_TARGET_BIG_BANNER;
                case MY_TARGET_MULTIFORMAT:
                    return ItemViewType.MY_TARGET_MULTIFORMAT_BANNER;
                case RB_SERVER_BIG:
                    return ItemViewType.RB_SERVER_BIG_BANNER;
                case RB_SERVER_MULTIFORMAT:
                    return ItemViewType.RB_MULTIFORMAT_BANNER;
                case RB_SERVER_CAROUSEL:
                    return ItemViewType.RB_SERVER_CAROUSEL_BANNER;
                case FACEBOOK_BIG:
                    return ItemViewType.FACEBOOK_BIG_BANNER;
                case GOOGLE_BIG:
                    return ItemViewType.GOOGLE_BIG_BANNER;
                case MY_TARGET_WEB:
                    return ItemViewType.MY_TARGET_BANNER_WEB;
                case GOOGLE_X_50:
                    return ItemViewType.GOOGLE_BANNER_WEB_50;
                case GOOGLE_X_NATIVE:
                    return ItemViewType.GOOGLE_BANNER_WEB_NATIVE;
                case GOOGLE_X_250:
                    return ItemViewType.GOOGLE_BANNER_WEB_250;
                case GOOGLE_VIDEO:
                    return ItemViewType.GOOGLE_VIDEO;
                case GOOGLE_MULTIFORMAT:
                    return ItemViewType.GOOGLE_MULTIFORMAT_BANNER;
            }

            ItemViewType itemViewType;

            // Example: FACEBOOK with mask 3 gives values()[4 + 3] =
            // FACEBOOK_AVATAR_EXPAND_SNIPPET, or FACEBOOK_BANNER_NEW with the new style; MY_TARGET
            // with mask 2 gives values()[10] = MY_TARGET_SNIPPET_NO_AVATAR. A mask outside 0 to 3
            // would index into another group.
            switch (type) {
                case FACEBOOK:
                    itemViewType = ItemViewType.values()[4 + appearanceMask];
                    if (useNewStyle) {
                        if (itemViewType == ItemViewType.FACEBOOK_AVATAR_EXPAND_SNIPPET) {
                            return ItemViewType.FACEBOOK_BANNER_NEW;
                        }
                    }
                    return itemViewType;
                case MY_TARGET:
                    itemViewType = ItemViewType.values()[8 + appearanceMask];
                    if (useNewStyle) {
                        if (itemViewType == ItemViewType.MY_TARGET_AVATAR_EXPAND_SNIPPET) {
                            return ItemViewType.MY_TARGET_BANNER_NEW;
                        }
                    }
                    return itemViewType;
                case RB_SERVER:
                    // A parallax banner type takes precedence over the appearance settings.
                    if (bannerType == AdsProvider.BannerType.PARALLAX) {
                        return ItemViewType.RB_SERVER_PARALLAX_BANNER;
                    }
                    itemViewType = ItemViewType.values()[appearanceMask];
                    if (useNewStyle) {
                        if (itemViewType == ItemViewType.AVATAR_EXPAND_SNIPPET) {
                            return ItemViewType.AVATAR_EXPAND_SNIPPET_NEW;
                        }
                    }
                    return itemViewType;

                default:
                    // Every other type uses the default group; only GOOGLE with mask 3 and the new
                    // style switches to GOOGLE_BANNER_NEW.
                    itemViewType = ItemViewType.values()[appearanceMask];
                    if (useNewStyle) {
                        if (type == AdsProvider.Type.GOOGLE && itemViewType == ItemViewType.AVATAR_EXPAND_SNIPPET) {
                            return ItemViewType.GOOGLE_BANNER_NEW;
                        }
                    }
                    return itemViewType;

            }
        }
    }
}
