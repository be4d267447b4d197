/*
 * Shows one advertising banner on the letter-reading screen, with the kind of view chosen by the
 * arbiter's current ad provider. refreshAd maps the provider type to a BannerType and gets or
 * lazily inflates a holder for that type. It then hands the holder and the arbiter to the
 * AdHostProvider and binds the arbiter to the holder; while the host is not ready it does nothing.
 * A provider switch runs refreshAd again, and holders are cached per type, so switching back
 * reuses a view. release only clears the host.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

public class ReadEmailAdAdapter implements BannerArbiterBinder.AdsProviderSwitchListener,
        BannerLifecycleController, OnBannerVisibleListener {

    @NonNull
    private final BannerArbiterBinder arbiter;

    @NonNull
    private final LayoutInflater inflater;

    @NonNull
    private final AdHostProvider adHostProvider;

    @NonNull
    private final Configuration.AdConfig.DesignConfig designConfig;

    /**
     * Holds one holder per banner type, created on first use; nothing in this class removes
     * entries, release included.
     */
    @NonNull
    private final Map<BannerType, BannersAdapter.StaticBannerHolder> holders = new HashMap<>();

    public ReadEmailAdAdapter(@NonNull Activity activity, @NonNull AdvertisingBanner banner, @NonNull AdHostProvider adHostProvider, AdLocation.Type type) {
        // This object is passed to the arbiter twice as a callback target, next to both the
        // application context and the activity.
        arbiter = new BannerArbiterBinder(activity.getApplicationContext(), activity, banner, type, this, this, false);
        inflater = activity.getLayoutInflater();
        this.adHostProvider = adHostProvider;
        // Read once at construction and handed to every holder that getOrCreateHolder builds
        // later.
        designConfig = ConfigurationRepository.from(activity).getConfiguration().getAdConfig().getDesignConfig();
    }

    /**
     * Each of the four listed big provider types gets its own view type; any other provider type
     * falls back to DEFAULT_BANNER, which builds an AvatarHolder.
     */
    private BannerType getBannerType() {
        switch (arbiter.getCurrentProvider().getType()) {
            case GOOGLE_BIG:
                return BannerType.BIG_GOOGLE_BANNER;
            case FACEBOOK_BIG:
                return BannerType.BIG_FACEBOOK_BANNER;
            case RB_SERVER_BIG:
                return BannerType.BIG_RB_BANNER;
            case MY_TARGET_BIG:
                return BannerType.BIG_MY_TARGET_BANNER;
        }
        return BannerType.DEFAULT_BANNER;
    }

    /**
     * The layout is inflated with no parent, so its root's layout params from XML are not applied
     * until the host attaches it; the new holder is then cached under its type.
     */
    private BannersAdapter.StaticBannerHolder getOrCreateHolder(BannerType bannerType) {
        BannersAdapter.StaticBannerHolder holder = holders.get(bannerType);
        if (holder == null) {
            holder = bannerType.createHolder((ViewGroup) inflater.inflate(bannerType.getLayout(), null), adHostProvider.getClickListener(), this, designConfig);
            holders.put(bannerType, holder);
        }
        return holder;
    }

    @Override
    public void onBannerUpdated(AdvertisingBanner banner) {
        // do nothing
    }

    @Override
    public void onBannerChanged(AdvertisingBanner banner) {
        // do nothing
    }

    /**
     * Tells the holder of the current provider's type that its ad is on screen.
     */
    @Override
    public void onBannerShown(AdvertisingBanner banner) {
        // Looks up without creating, so if refreshAd has not yet built a holder for this type, the
        // event is dropped.
        BannersAdapter.StaticBannerHolder holder = holders.get(getBannerType());
        if (holder != null) {
            holder.onShown();
        }
    }

    @Override
    public void onAdsProviderSwitched(BannerArbiterBinder binder) {
        // A new provider may need a different layout, so the whole binding is redone for it.
        refreshAd();
    }

    /**
     * Only the host is cleared; the cached holders stay in the map and the arbiter is not unbound
     * here.
     */
    public void release() {
        adHostProvider.clear();
    }

    /**
     * The place the banner view lives. refreshAd checks isReady and, when it is true, calls
     * bindHolder, attachArbiter and attachHolder in that order; getClickListener is read whenever
     * a new holder is created.
     */
    public interface AdHostProvider {

        boolean isReady();

        void bindHolder(BannerType playType, BannersAdapter.StaticBannerHolder holder);

        void attachArbiter(BannerArbiterBinder arbiter);

        void attachHolder(BannersAdapter.StaticBannerHolder holder);

        OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> getClickListener();

        void clear();
    }

    /**
     * Each call redoes the full binding for the current provider type; when the host is not ready
     * the call is skipped, and nothing here retries it.
     */
    public void refreshAd() {
        if (adHostProvider.isReady()) {
            BannerType playType = getBannerType();
            BannersAdapter.StaticBannerHolder holder = getOrCreateHolder(playType);
            adHostProvider.bindHolder(playType, holder);
            adHostProvider.attachArbiter(arbiter);
            adHostProvider.attachHolder(holder);
            // Set before arbiter.bind, so the holder already carries the arbiter's banner when it
            // is bound.
            holder.banner = arbiter.getBanner();
            arbiter.bind(holder);
        }
    }

    /**
     * Loads the banner into its host: the same as refreshAd.
     */
    public void load() {
        refreshAd();
    }

    @Override
    public void onBannerHolderChanged(@NotNull BannersAdapter.BannerHolder bannerHolder) {

    }

    /**
     * Each constant pairs a layout resource with the holder class built on it;
     * BIG_MY_TARGET_BANNER reuses the layout and holder class of BIG_RB_BANNER.
     */
    public enum BannerType {
        DEFAULT_BANNER(R.layout.mail_list_banner_snippets_avatars){
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup host, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> eventSender,
                                                                                         BannerLifecycleController bannerLifeCycleController, Configuration.AdConfig.DesignConfig config) {
                return new BannersAdapter.AvatarHolder(host, eventSender, bannerLifeCycleController, config);
            }
        },
        BIG_RB_BANNER(R.layout.rb_email_list_big_banner) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup host, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> eventSender,
                                                                                         BannerLifecycleController bannerLifeCycleController, Configuration.AdConfig.DesignConfig config) {
                return new BannersAdapter.RbServerBigBannerHolder(host, eventSender, bannerLifeCycleController, config);
            }
        },
        BIG_FACEBOOK_BANNER(R.layout.facebook_email_list_big_banner) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup host, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> eventSender,
                                                                                         BannerLifecycleController bannerLifeCycleController, Configuration.AdConfig.DesignConfig config) {
                return new BannersAdapter.FacebookBigBannerHolder(host, eventSender, bannerLifeCycleController, config);
            }
        },
        BIG_GOOGLE_BANNER(R.layout.google_email_list_big_banner) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup host, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> eventSender,
                                                                                         BannerLifecycleController bannerLifeCycleController, Configuration.AdConfig.DesignConfig config) {
                return new BannersAdapter.GoogleBigBannerHolder(host, eventSender, bannerLifeCycleController, config);
            }
        },
        BIG_MY_TARGET_BANNER(R.layout.rb_email_list_big_banner) {
            @Override
            protected BannersAdapter.StaticBannerHolder createHolder(ViewGroup host, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> eventSender,
                                                                                         BannerLifecycleController bannerLifeCycleController, Configuration.AdConfig.DesignConfig config) {
                return new BannersAdapter.RbServerBigBannerHolder(host, eventSender, bannerLifeCycleController, config);
            }
        };

        @LayoutRes
        private final int mLayoutRes;

        BannerType(int layoutRes) {
            mLayoutRes = layoutRes;
        }

        @LayoutRes
        int getLayout() {
            return mLayoutRes;
        }

        /**
         * Builds the holder over a freshly inflated host of this type's layout; in this class it
         * is called only from getOrCreateHolder.
         */
        protected abstract BannersAdapter.StaticBannerHolder createHolder(ViewGroup host, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> eventSender,
                                                                                                      BannerLifecycleController bannerLifeCycleController, Configuration.AdConfig.DesignConfig config);
    }

}
