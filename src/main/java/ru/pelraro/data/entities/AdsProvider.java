/*
 * Describes one source a banner can be filled from, as a row of ads_provider that points to its
 * AdvertisingBanner through the banner column. Its Type chooses, through getBinderFactory, which
 * binder factory shows the ad, and getAvatarDownloader passes the same question on to the type.
 * The text, tracking and parallax fields carry what the server sends for its own ads. The database
 * fills every field through the no-argument constructor, and afterwards only the banner link can
 * be set, through setBanner.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.AdsBinderFactory;

/**
 * One source a banner can be filled from (an ad network and its placement), with the texts and
 * pictures of a banner the server itself provides.
 */
@DatabaseTable(tableName = AdsProvider.TABLE_NAME)
public class AdsProvider implements Serializable {

    public static final String TABLE_NAME = "ads_provider";

    /**
     * Stored by constant name, so the names are part of the saved data.
     */
    public enum Type {
        MY_TARGET, MY_TARGET_BIG, MY_TARGET_MULTIFORMAT, MY_TARGET_WEB, GOOGLE, FACEBOOK,
        RB_SERVER, RB_SERVER_BIG, RB_SERVER_MULTIFORMAT, RB_SERVER_CAROUSEL, FACEBOOK_BIG, GOOGLE_BIG,
        GOOGLE_X_50, GOOGLE_X_NATIVE, GOOGLE_X_250, GOOGLE_VIDEO, GOOGLE_MULTIFORMAT;

        /**
         * The downloader for the avatars of this type's ads, null where a plain GET loads them; the
         * ads of every network here are plain GETs.
         */
        @Nullable
        public ImageDownloader getAvatarDownloader() {
            return null;
        }

        /**
         * The factory of the binders that show this type's ads.
         */
        public AdsBinderFactory getBinderFactory() {
            // Each call builds a new factory. Several types share one: GOOGLE, GOOGLE_BIG and the
            // three GOOGLE_X_ types all give Google, and RB_SERVER and RB_SERVER_BIG both give
            // PubNative. MY_TARGET shares its branch with default. For example, GOOGLE_X_250
            // returns a new AdsBinderFactory.Google.
            switch (this) {
                case MY_TARGET_BIG:
                    return new AdsBinderFactory.MyTargetBig();
                case MY_TARGET_MULTIFORMAT:
                    return new AdsBinderFactory.MyTargetMultiformat();
                case MY_TARGET_WEB:
                    return new AdsBinderFactory.MyTargetWeb();
                case GOOGLE_VIDEO:
                    return new AdsBinderFactory.GoogleVideo();
                case GOOGLE_MULTIFORMAT:
                    return new AdsBinderFactory.GoogleMultiformat();
                case GOOGLE:
                case GOOGLE_BIG:
                case GOOGLE_X_50:
                case GOOGLE_X_NATIVE:
                case GOOGLE_X_250:
                    return new AdsBinderFactory.Google();
                case FACEBOOK:
                    return new AdsBinderFactory.Facebook();
                case FACEBOOK_BIG:
                    return new AdsBinderFactory.FacebookBig();
                case RB_SERVER:
                case RB_SERVER_BIG:
                    return new AdsBinderFactory.PubNative();
                case RB_SERVER_MULTIFORMAT:
                    return new AdsBinderFactory.RbMultiformat();
                case RB_SERVER_CAROUSEL:
                    return new AdsBinderFactory.PubNativeCarousel();
                case MY_TARGET:
                default:
                    return new AdsBinderFactory.MyTarget();
            }
        }
    }

    public enum BannerType {
        SIMPLE, PARALLAX, CAROUSEL
    }

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * Holds the banner row this provider belongs to; without foreignAutoRefresh, a provider read
     * on its own gets a banner object with only its id filled.
     */
    @DatabaseField(columnName = "banner", foreign = true, index = true)
    private AdvertisingBanner banner;

    @DatabaseField(columnName = "type", dataType = DataType.ENUM_STRING)
    private Type type;

    /**
     * Starts as SIMPLE; a value read from the row replaces it.
     */
    @DatabaseField(columnName = "banner_type", dataType = DataType.ENUM_STRING)
    private BannerType bannerType = BannerType.SIMPLE;

    @DatabaseField(columnName = "placement_id")
    private String placementId;

    @DatabaseField(columnName = "bid")
    private String bid;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "cta_title")
    private String ctaTitle;

    @DatabaseField(columnName = "track_link")
    private String trackLink;

    /**
     * Both parallax pictures are saved as serialized objects inside their columns, so
     * AdsParallaxImage must stay Serializable.
     */
    @DatabaseField(columnName = "parallax_portrait", dataType = DataType.SERIALIZABLE)
    private AdsParallaxImage parallaxPortraitImage;

    @DatabaseField(columnName = "parallax_landscape", dataType = DataType.SERIALIZABLE)
    private AdsParallaxImage parallaxLandscapeImage;

    @DatabaseField(columnName = "ad_label_highlighted")
    private boolean adLabelHighlighted;

    @DatabaseField(columnName = "prebid_id")
    private String prebidId;

    /**
     * How long the banner waits for its ad before it is hidden (ms).
     */
    @DatabaseField(columnName = "delay_timeout")
    private long delayTimeout;

    /**
     * ORMLite needs this to build objects from rows before it sets their fields.
     */
    public AdsProvider() {
    }

    /**
     * The generated row id; it is 0 until the row has been saved.
     */
    public int getId() {
        return generatedId;
    }

    /**
     * The banner this provider fills.
     */
    public AdvertisingBanner getBanner() {
        return banner;
    }

    /**
     * Package-private: AdvertisingBanner.setBannersContent calls it for each of its providers, so
     * every provider in a banner's collection points back to that banner.
     */
    void setBanner(AdvertisingBanner banner) {
        this.banner = banner;
    }

    @Nullable
    public ImageDownloader getAvatarDownloader() {
        // A provider whose type was never set gives null here instead of failing.
        return type == null ? null : type.getAvatarDownloader();
    }

    public Type getType() {
        return type;
    }

    public BannerType getBannerType() {
        return bannerType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getBid() {
        return bid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public String getTrackLink() {
        return trackLink;
    }

    public AdsParallaxImage getParallaxPortraitImage() {
        return parallaxPortraitImage;
    }

    public AdsParallaxImage getParallaxLandscapeImage() {
        return parallaxLandscapeImage;
    }

    public boolean isAdLabelHighlighted() {
        return adLabelHighlighted;
    }

    public String getPrebidId() {
        return prebidId;
    }

    public long getDelayTimeout() {
        return delayTimeout;
    }
}
