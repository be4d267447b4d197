package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Fills a banner from its providers in turn: the binder of the current provider requests the ad;
 * when it finds none, the banner moves to its next provider and the switch listener is told. When
 * a provider fills the banner the listener learns that the binder is ready. With no provider left
 * the load listener learns of the failure.
 */
@LogConfig(logLevel = Level.D, logTag = "BannerArbiterBinder")
public class BannerArbiterBinder extends AbstractBannerBinder<BannersAdapter.BannerHolder> implements OnAdLoadCompleteListener {

    private static final Log LOG = Log.getLog(BannerArbiterBinder.class);

    @Nullable
    private final Activity activity;
    private final AdsProviderSwitchListener switchListener;
    private final boolean useNewStyle;
    @Nullable
    private AbstractBannerBinder providerBinder;
    @Nullable
    private OnAdLoadCompleteListener onAdLoadCompleteListener;
    private boolean loaded;

    public BannerArbiterBinder(@NonNull Context context, @Nullable Activity activity, @NonNull AdvertisingBanner banner,
                               @NonNull AdLocation.Type locationType, @NonNull OnBannerVisibleListener bannerVisibleListener,
                               @NonNull AdsProviderSwitchListener switchListener, boolean useNewStyle) {
        super(context, banner, locationType, bannerVisibleListener);
        this.activity = activity;
        this.switchListener = switchListener;
        this.useNewStyle = useNewStyle;
        providerBinder = createProviderBinder();
    }

    public void setOnAdLoadCompleteListener(@Nullable OnAdLoadCompleteListener onAdLoadCompleteListener) {
        this.onAdLoadCompleteListener = onAdLoadCompleteListener;
    }

    @Nullable
    public AdsProvider getCurrentProvider() {
        return getBanner().getCurrentProvider();
    }

    /**
     * A holder is bound and the banner has its ad.
     */
    public boolean hasBanner() {
        return hasAd() && getHolder() != null;
    }

    @Nullable
    public BannersAdapter.BannerHolder getBannerHolder() {
        return getHolder();
    }

    /**
     * The provider reported its ad, or the binder of the current provider holds one already.
     */
    @Override
    public boolean hasAd() {
        return loaded || providerBinder != null && providerBinder.hasAd();
    }

    @Override
    public void bind(BannersAdapter.BannerHolder holder) {
        super.bind(holder);
        if (providerBinder != null) {
            providerBinder.setItemsEnabled(areItemsEnabled());
            providerBinder.bind(holder);
        }
    }

    @Override
    public void onAttached(BannersAdapter.BannerHolder holder) {
        super.onAttached(holder);
        if (providerBinder != null) {
            providerBinder.onAttached(holder);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        if (providerBinder != null && providerBinder.getHolder() != null) {
            providerBinder.unbind();
        }
    }

    @Override
    public void refresh() {
        if (providerBinder != null) {
            providerBinder.refresh();
        }
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
        // The holder is bound again with the ad first, so the load listener hears of an ad in place.
        switchListener.onBinderReady(this);
        if (onAdLoadCompleteListener != null) {
            onAdLoadCompleteListener.onAdLoaded();
        }
    }

    /**
     * The current provider has no ad: the next one is tried, or the failure is reported.
     */
    @Override
    public void onAdLoadFailed() {
        LOG.d("No ad from " + getCurrentProvider() + " for banner " + getBanner().getId());
        if (providerBinder != null && providerBinder.getHolder() != null) {
            providerBinder.unbind();
        }
        do {
            getBanner().moveToNext();
            providerBinder = createProviderBinder();
        } while (providerBinder == null && getCurrentProvider() != null);
        if (providerBinder == null) {
            if (getCurrentProvider() == null) {
                // All were tried: back at the first, as fixBannerProviders does, since the list still
                // asks the row's view type until the posted removal.
                getBanner().moveToNext();
            }
            if (onAdLoadCompleteListener != null) {
                onAdLoadCompleteListener.onAdLoadFailed();
            }
            return;
        }
        switchListener.onAdsProviderSwitched(this);
    }

    @Override
    protected String describeState() {
        return "BannerArbiterBinder{provider=" + getCurrentProvider() + ", loaded=" + loaded
                + ", binder=" + (providerBinder == null ? null : providerBinder.getDebugInfo()) + '}';
    }

    /**
     * The binder of the banner's current provider; null when all were tried.
     */
    @Nullable
    private AbstractBannerBinder createProviderBinder() {
        AdsProvider provider = getCurrentProvider();
        if (provider == null) {
            return null;
        }
        AdsBinderFactory factory = getFactory(provider.getType());
        if (!factory.isAvailable()) {
            return null;
        }
        return factory.createBannerBinder(getContext(), activity, getBanner(), getLocationType(), this,
                getBannerVisibleListener());
    }

    /**
     * The factory of the provider's type; Google ads are shown in the multiformat way in the new
     * style.
     */
    private AdsBinderFactory getFactory(AdsProvider.Type type) {
        return type == AdsProvider.Type.GOOGLE && useNewStyle ? new AdsBinderFactory.GoogleMultiformat() : type.getBinderFactory();
    }

    /**
     * Told how the filling of a banner goes. After either binder call the banner's holder is to
     * be bound again, so a listener implements one of the two and hears both.
     */
    public interface AdsProviderSwitchListener {

        default void onAdsProviderSwitched(BannerArbiterBinder binder) {
            onBinderReady(binder);
        }

        default void onBinderReady(BannerArbiterBinder binder) {
            onAdsProviderSwitched(binder);
        }

        default void onBannerUpdated(AdvertisingBanner banner) {
        }

        default void onBannerChanged(AdvertisingBanner banner) {
        }
    }
}
