package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Binds one advertising banner to the holder the list shows it in. The ad is requested once, when
 * the banner is first bound; the content providers registered by the subclass fill each holder the
 * banner is bound to. A binder holds at most one holder at a time.
 */
@LogConfig(logLevel = Level.D, logTag = "AbstractBannerBinder")
public abstract class AbstractBannerBinder<H extends BannersAdapter.BannerHolder> {

    private static final Log LOG = Log.getLog(AbstractBannerBinder.class);

    private final Context context;
    private final AdvertisingBanner banner;
    private final AdLocation.Type locationType;
    private final OnBannerVisibleListener bannerVisibleListener;
    private final BannerContentProviderPipeline contentProviders = new BannerContentProviderPipeline();
    @Nullable
    private H holder;
    private boolean requested;
    private boolean itemsEnabled = true;

    protected AbstractBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner,
                                   @NonNull AdLocation.Type locationType, @NonNull OnBannerVisibleListener bannerVisibleListener) {
        this.context = context;
        this.banner = banner;
        this.locationType = locationType;
        this.bannerVisibleListener = bannerVisibleListener;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    public AdvertisingBanner getBanner() {
        return banner;
    }

    public AdLocation.Type getLocationType() {
        return locationType;
    }

    public OnBannerVisibleListener getBannerVisibleListener() {
        return bannerVisibleListener;
    }

    /**
     * The holder bound now; null while there is none.
     */
    public H getHolder() {
        return holder;
    }

    public BannerContentProviderPipeline getContentProviders() {
        return contentProviders;
    }

    /**
     * The list position of the banner's holder, -1 while it has none.
     */
    public int getLocationId() {
        return holder == null ? RecyclerView.NO_POSITION : holder.getBindingAdapterPosition();
    }

    public Object getSlotId() {
        return banner.getId();
    }

    /**
     * The login of the account the list shows, null without one.
     */
    @Nullable
    public String getAccount() {
        CommonDataManager dataManager = CommonDataManager.from(context);
        return dataManager.getMailboxContext().getProfile() == null ? null
                : dataManager.getMailboxContext().getProfile().getLogin();
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
    }

    public boolean areItemsEnabled() {
        return itemsEnabled;
    }

    /**
     * Binds the holder: the pipelines are set up, the content shown, and the ad requested the
     * first time.
     */
    @SuppressWarnings("unchecked")
    public void bind(BannersAdapter.BannerHolder holder) {
        this.holder = (H) holder;
        initPipelines();
        bindHolder(this.holder);
        if (!requested) {
            requested = true;
            preloadImages();
            startRequest();
        }
    }

    /**
     * Fills the holder with the registered content; a missing holder is skipped.
     */
    public void bindHolder(@Nullable H holder) {
        if (holder != null) {
            bindProviders(holder);
        }
    }

    public void bindProviders(@Nullable H holder) {
        if (holder != null) {
            contentProviders.process(holder);
        }
    }

    @SuppressWarnings("unchecked")
    public void onAttached(BannersAdapter.BannerHolder holder) {
        this.holder = (H) holder;
    }

    /**
     * Lets go of the holder.
     */
    public void unbind() {
        H current = holder;
        holder = null;
        if (current != null) {
            recycleHolder(current);
        }
    }

    public void recycleHolder(H holder) {
    }

    /**
     * Shows the content again in the holder bound now.
     */
    public void refresh() {
        bindHolder(holder);
    }

    public boolean canBeClosed() {
        return banner.canBeClosed();
    }

    /**
     * Whether an ad came for the banner.
     */
    public boolean hasAd() {
        return false;
    }

    protected String getDebugInfo() {
        return describeState();
    }

    protected String describeState() {
        return getClass().getSimpleName() + "{banner=" + banner.getId() + ", holder=" + holder + '}';
    }

    /**
     * Registers the content providers; runs on each bind.
     */
    protected void initPipelines() {
    }

    public void preloadImages() {
    }

    /**
     * Asks the ad network for the ad; the base has none to ask.
     */
    protected void startRequest() {
        LOG.d("No request for banner " + banner.getId());
    }

    @Nullable
    public String getBannerTag() {
        return null;
    }

    /**
     * Which fields of the ad came; the base knows no fields.
     */
    public MissingFieldsInfo calculateAndLogFilledParams() {
        return new MissingFieldsInfo();
    }

    /**
     * Adds the name to the missing ones when the value is null, empty text or an empty collection.
     * True when it was missing.
     */
    protected boolean addIfMissing(List<String> missing, @Nullable Object value, String name) {
        boolean isMissing = value == null
                || (value instanceof CharSequence && ((CharSequence) value).length() == 0)
                || (value instanceof Collection && ((Collection<?>) value).isEmpty());
        if (isMissing) {
            missing.add(name);
        }
        return isMissing;
    }

    /**
     * The fields of an ad that came (true) or not, and the names of the missing ones.
     */
    public static class MissingFieldsInfo {
        private final Map<String, Boolean> fields = new LinkedHashMap<>();
        private String missingFields = "";

        public void putField(String name, boolean filled) {
            fields.put(name, filled);
        }

        public void setFieldPresent(String name, boolean present) {
            putField(name, present);
        }

        public Map<String, Boolean> getFields() {
            return fields;
        }

        public void setMissingFields(String missingFields) {
            this.missingFields = missingFields;
        }

        public String getMissingFields() {
            return missingFields;
        }
    }
}
