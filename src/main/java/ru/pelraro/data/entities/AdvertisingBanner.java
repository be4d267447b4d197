package ru.pelraro.data.entities;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A banner place of an ad content, filled from the first of its providers that works
 * (moveToNext goes on to the next one). closeTimestamp is when the user closed it (ms, 0: open).
 */
@DatabaseTable(tableName = AdvertisingBanner.TABLE_NAME)
public class AdvertisingBanner implements Serializable {

    public static final String TABLE_NAME = "advertising_banner";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "content", foreign = true, foreignAutoRefresh = true, index = true)
    private BannersContent bannersContent;

    @DatabaseField(columnName = "can_be_closed")
    private boolean canBeClosed;

    @DatabaseField(columnName = "can_be_closed_alt")
    private boolean canBeClosedAlt;

    @DatabaseField(columnName = "close_timestamp")
    private long closeTimestamp;

    @DatabaseField(columnName = "parallax_places")
    private int parallaxPlaces;

    @DatabaseField(columnName = "parallax_compat_places")
    private int parallaxCompatPlaces;

    @DatabaseField(columnName = "sender_pattern")
    private String senderPattern;

    @DatabaseField(columnName = "expired")
    private boolean expired;

    @ForeignCollectionField(eager = true, columnName = "providers")
    private Collection<AdsProvider> providers = new ArrayList<>();

    private int currentProviderIndex;

    public AdvertisingBanner() {
    }

    public int getId() {
        return id;
    }

    public BannersContent getBannersContent() {
        return bannersContent;
    }

    /**
     * Joins the banner to the content it belongs to, and its providers to it, as the database
     * does when it reads them.
     */
    public void setBannersContent(BannersContent bannersContent) {
        this.bannersContent = bannersContent;
        for (AdsProvider provider : providers) {
            provider.setBanner(this);
        }
    }

    public Collection<AdsProvider> getProviders() {
        return providers;
    }

    public boolean canBeClosed() {
        return canBeClosed;
    }

    public boolean canBeClosedAlt() {
        return canBeClosedAlt;
    }

    public long getCloseTimestamp() {
        return closeTimestamp;
    }

    public void setCloseTimestamp(long closeTimestamp) {
        this.closeTimestamp = closeTimestamp;
    }

    public int getParallaxPlaces() {
        return parallaxPlaces;
    }

    public int getParallaxCompatPlaces() {
        return parallaxCompatPlaces;
    }

    public String getSenderPattern() {
        return senderPattern;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * The provider the banner is filled from now; null once all have been tried.
     */
    @Nullable
    public AdsProvider getCurrentProvider() {
        List<AdsProvider> list = new ArrayList<>(providers);
        return currentProviderIndex < list.size() ? list.get(currentProviderIndex) : null;
    }

    /**
     * Past the last provider the banner starts again at the first (BannersAdapter.fixBannerProviders
     * moves a banner shown again after all its providers were tried).
     */
    public void moveToNext() {
        currentProviderIndex = currentProviderIndex < providers.size() ? currentProviderIndex + 1 : 0;
    }

    public String toStringForAsserter() {
        return "AdvertisingBanner{id=" + id + ", provider=" + currentProviderIndex + "/" + providers.size()
                + ", closeTimestamp=" + closeTimestamp + ", expired=" + expired + "}";
    }
}
