/*
 * Maps each ad network and format to the binder objects that load and show its ads. The interface
 * declares four creation methods, for inline banners, interstitials, parallax banners and the
 * read-email banner, plus an availability check; each nested class supplies them for one network,
 * either directly or by inheriting from a sibling. A caller picks a factory instance, checks
 * isAvailable, then calls a create method with a context, the ad item and its listeners, and the
 * listeners are handed to the returned binder. Methods a network does not specialise pass the
 * factory itself to AdsBinderDefaults. The Facebook classes keep a lazily loaded view factory and
 * throw when it is missing.
 */
package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.facebook.ads.FacebookAdsConnector;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.FacebookInterstitial;
import ru.pelraro.ui.fragments.FlurryInterstitial;
import ru.pelraro.ui.fragments.MyTargetInterstitial;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleMultiformatBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleWebBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetWebBannerBinder;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookBannerAdDelegateFactory;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookBigBannerAdDelegateFactory;
import ru.pelraro.ui.fragments.adapter.mytarget.FacebookBidderTokenHolder;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBannerAdFactory;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetBigBannerAdFactory;
import ru.pelraro.ui.fragments.adapter.mytarget.MyTargetMultiformatBannerAdFactory;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.feature.Features;

/**
 * Extends Serializable, so every implementation is a serializable type and its instance fields are
 * written along with it. Only GoogleWeb (an AdSize) and Facebook (its view factory) declare
 * instance fields; all other classes carry no per-instance state.
 */
public interface AdsBinderFactory extends Serializable {
    /**
     * Builds the binder for an inline banner. The activity is nullable, and only PubNative and
     * PubNativeCarousel pass it on; every other implementation ignores it. onStatusChanged
     * receives load results and visibleListener receives visibility events, and each
     * implementation passes both to the binder it builds.
     */
    AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                            @Nullable Activity activity,
                                            @NotNull AdvertisingBanner advItem,
                                            @NotNull AdLocation.Type locationType,
                                            @NotNull OnAdLoadCompleteListener onStatusChanged,
                                            @NotNull OnBannerVisibleListener visibleListener);

    /**
     * Builds the full-screen ad binder from an Interstitial item rather than a banner. The context
     * must be a FragmentActivity, although the Facebook factories pass only its application
     * context on.
     */
    InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                  @NotNull Interstitial advItem,
                                                  @NotNull OnInterstitialLoadListener onStatusChanged);

    /**
     * Builds the parallax banner binder; unlike createBannerBinder it takes no load-complete
     * listener and no activity, only the visibility listener.
     */
    ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                    @NotNull AdvertisingBanner advItem,
                                                    @NotNull AdLocation.Type locationType,
                                                    @NotNull OnBannerVisibleListener bannerVisibleListener);

    /**
     * Builds the banner binder for the read-email screen. Google, and GoogleVideo by inheritance,
     * build a concrete binder; every other class delegates to AdsBinderDefaults.
     */
    ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                      @NonNull AdvertisingBanner advItem);

    /**
     * Tells whether this factory can create binders right now. For the Facebook classes it also
     * retries loading the view factory, so calling it before the create methods gives them a
     * chance to succeed.
     */
    boolean isAvailable();

    /**
     * Builds PubNative banner binders, which together with the carousel variant are the only ones
     * that receive the nullable activity. Parallax banners are built directly as
     * ParallaxBannerBinder, and PubNativeCarousel and RbMultiformat inherit that choice;
     * interstitial, read-email and availability go to AdsBinderDefaults with this factory as the
     * first argument.
     */
    class PubNative implements AdsBinderFactory {
        /**
         * Fixed serialization id; if it changes, previously serialized PubNative instances no
         * longer deserialize.
         */
        private static final long serialVersionUID = -575445202243779121L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged, @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // The activity may be null here and is passed through unchanged; this constructor
            // takes the visibility listener before the load-complete listener.
            return new PubNativeBannerBinder(context, activity, advItem, locationType, bannerVisibleListener, onStatusChanged);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial advItem,
                                                             @NotNull OnInterstitialLoadListener onStatusChanged) {
            // Passes this rather than a new PubNative, so AdsBinderDefaults receives the runtime
            // instance, which for a subclass object is the subclass.
            return AdsBinderDefaults.createInterstitialsBinder(this, context, advItem, onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Built directly instead of through AdsBinderDefaults; no load-complete listener is
            // involved in parallax banners.
            return new ParallaxBannerBinder(context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            // Read-email banners are left to AdsBinderDefaults with this factory.
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
         public boolean isAvailable() {
            // Availability is decided by AdsBinderDefaults for this instance; PubNative holds no
            // state that could affect it.
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Same as PubNative except that inline banners use the carousel binder; parallax banners still
     * come from PubNative's direct ParallaxBannerBinder construction.
     */
    class PubNativeCarousel extends PubNative {
        /**
         * Its own serialization id, separate from PubNative's, since each serializable class in
         * the hierarchy carries one.
         */
        private static final long serialVersionUID = -6151680291668848666L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged, @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // The carousel binder takes the load-complete listener before the visibility listener,
            // the reverse of PubNativeBannerBinder's order.
            return new PubNativeCarouselBannerBinder(context, activity, advItem, locationType, onStatusChanged, bannerVisibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial advItem,
                                                             @NotNull OnInterstitialLoadListener onStatusChanged) {
            // The carousel instance is what AdsBinderDefaults receives here.
            return AdsBinderDefaults.createInterstitialsBinder(this, context, advItem, onStatusChanged);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Facebook-backed factory that needs a FacebookViewFactory obtained from the optional
     * FacebookAdsConnector feature. Banner and interstitial creation throw IllegalStateException
     * when that view factory is missing, so callers should call isAvailable first, which also
     * retries the lookup. Parallax, read-email and availability of everything else rely on
     * AdsBinderDefaults.
     */
    class Facebook implements AdsBinderFactory {

        private static final long serialVersionUID = 2169036309959738412L;

        /**
         * Looked up once when the instance is created and null when the connector feature is
         * absent. isAvailable replaces a null with a fresh lookup; the field is protected so
         * FacebookBig reads the same value.
         */
        @Nullable
        protected FacebookViewFactory mFacebookViewFactory = loadViewFactory();

        /**
         * Asks the Features registry for FacebookAdsConnector; with no connector registered the
         * result is null rather than an exception, otherwise it is the connector's view factory.
         */
        @Nullable
        private FacebookViewFactory loadViewFactory() {
            FacebookAdsConnector facebookAdsConnector =
                    Features.getInstance().getFeature(FacebookAdsConnector.class);
            return facebookAdsConnector == null ? null : facebookAdsConnector.getViewFactory();
        }

        /**
         * The return type is narrowed to FacebookBannerBinder so callers holding a Facebook
         * factory get the concrete binder type. The activity argument is not used.
         */
        @Override
        public FacebookBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged, @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Reads the field once into a local so the null check and the constructor use the same
            // reference.
            FacebookViewFactory viewFactory = mFacebookViewFactory;
            if (viewFactory != null) {
                // FacebookBannerAdDelegateFactory wraps the view factory; FacebookBig differs only
                // by using the big-banner delegate factory at this point.
                return new FacebookBannerBinder(context, advItem, locationType,
                        onStatusChanged, bannerVisibleListener, new FacebookBannerAdDelegateFactory(viewFactory));
            }
            // Reached when no connector was found at construction and no later isAvailable call
            // loaded one.
            throw new IllegalStateException("Unable to create binder without view factory");
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial advItem,
                                                             @NotNull OnInterstitialLoadListener onStatusChanged) {
            // Same single read of the field as in createBannerBinder.
            final FacebookViewFactory viewFactory = mFacebookViewFactory;
            if (viewFactory != null) {
                // Only the application context is handed on, so the interstitial keeps no
                // reference to the FragmentActivity passed in.
                return new FacebookInterstitial(context.getApplicationContext(), advItem, viewFactory, onStatusChanged);
            }
            // Same failure as for banners when the view factory is still null.
            throw new IllegalStateException("Unable to create binder without view factory");
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Parallax banners for Facebook are left to AdsBinderDefaults, which receives this
            // factory and can query it.
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        /**
         * Lazy retry: a null field triggers another lookup and a found view factory is kept, so
         * once this returns true it keeps returning true for the instance, since nothing in these
         * classes sets the field back to null.
         */
        @Override
         public  boolean isAvailable() {
            if (mFacebookViewFactory == null) {
                mFacebookViewFactory = loadViewFactory();
            }
            return mFacebookViewFactory != null;
        }
    }

    /**
     * Facebook factory that builds big-format banners; it inherits the view-factory field, the
     * interstitial binder and isAvailable from Facebook and replaces only the banner delegate
     * factory.
     */
    class FacebookBig extends Facebook {
        @Override
        public FacebookBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged, @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Same single read and null check as the parent, so a missing view factory still
            // throws.
            FacebookViewFactory viewFactory = mFacebookViewFactory;
            if (viewFactory != null) {
                // FacebookBigBannerAdDelegateFactory is the only difference from the parent's
                // banner binder.
                return new FacebookBannerBinder(context, advItem, locationType,
                        onStatusChanged, bannerVisibleListener, new FacebookBigBannerAdDelegateFactory(viewFactory));
            }
            throw new IllegalStateException("Unable to create binder without view factory");
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

    }

    /**
     * Google factory with its own banner, interstitial and read-email binders; parallax and
     * availability go to AdsBinderDefaults. The activity argument is not passed on.
     */
    class Google implements AdsBinderFactory {

        private static final long serialVersionUID = -5692829579597641244L;

        @Override
        public GoogleBannerBinder createBannerBinder(@NotNull Context context,
                                                     @Nullable Activity activity,
                                                     @NotNull AdvertisingBanner advItem,
                                                     @NotNull AdLocation.Type locationType,
                                                     @NotNull OnAdLoadCompleteListener onStatusChanged,
                                                     @NotNull OnBannerVisibleListener bannerVisibleListener) {

            // The declared return type is GoogleBannerBinder without a type argument, and the
            // diamond leaves that argument to inference.
            return new GoogleBannerBinder<>(context, advItem, locationType, onStatusChanged, bannerVisibleListener);

        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial advItem,
                                                             @NotNull OnInterstitialLoadListener onStatusChanged) {
            // Unlike the Facebook factory, the FragmentActivity itself is passed to the
            // interstitial.
            return new GoogleInterstitial(context, advItem, onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            // Casts the application context to MailApplication; an application of any other class
            // makes this throw ClassCastException.
            MailApplication application = (MailApplication) context.getApplicationContext();
            // The data manager supplies the read-email banner source, which the binder receives
            // together with the context and the item.
            return new GoogleReadEmailBannerBinder(context, application.getDataManager().getReadEmailBannerSource(), advItem);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Shares Google's banner, interstitial and read-email binders; its parallax and availability
     * overrides pass a GoogleVideo instance to AdsBinderDefaults.
     */
    class GoogleVideo extends Google {
        @Override
        public GoogleBannerBinder createBannerBinder(@NonNull Context context,
                                                     @Nullable Activity activity,
                                                     @NonNull AdvertisingBanner advItem,
                                                     @NonNull AdLocation.Type locationType,
                                                     @NonNull OnAdLoadCompleteListener onStatusChanged,
                                                     @NonNull OnBannerVisibleListener bannerVisibleListener) {
            // Builds exactly the parent's GoogleBannerBinder; the override changes only the
            // parameter annotations to androidx @NonNull.
            return super.createBannerBinder(context, activity, advItem, locationType, onStatusChanged, bannerVisibleListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Factory for Google web banners of one AdSize fixed at construction; only banner creation is
     * specific, and every other method delegates to AdsBinderDefaults.
     */
    class GoogleWeb implements AdsBinderFactory {

        /**
         * Size handed unchanged to every web banner binder this factory creates; it is not checked
         * for null.
         */
        private final AdSize adSize;

        /**
         * There is no no-argument constructor, so each GoogleWeb instance is tied to the single
         * size chosen here.
         */
        public GoogleWeb(AdSize adSize) {
            this.adSize = adSize;
        }

        @Override
        public AbstractBannerBinder createBannerBinder(@NonNull Context context,
                                                       @Nullable Activity activity,
                                                       @NonNull AdvertisingBanner advItem,
                                                       @NonNull AdLocation.Type locationType,
                                                       @NonNull OnAdLoadCompleteListener onStatusChanged, @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // The activity is ignored; the binder takes the visibility listener, then the
            // load-complete listener, then the size.
            return new GoogleWebBannerBinder(context, advItem, locationType, bannerVisibleListener, onStatusChanged, adSize);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial advItem,
                                                             @NotNull OnInterstitialLoadListener onStatusChanged) {
            return AdsBinderDefaults.createInterstitialsBinder(this, context, advItem, onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
        public  boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Google multiformat banners through GoogleMultiformatBannerBinder; interstitial, parallax,
     * read-email and availability all delegate to AdsBinderDefaults.
     */
    class GoogleMultiformat implements AdsBinderFactory {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onAdLoadCompleteListener,
                                                       @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // The activity is not passed; both listeners go to the multiformat binder,
            // load-complete first.
            return new GoogleMultiformatBannerBinder(context, advItem, locationType, onAdLoadCompleteListener, bannerVisibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context, @NotNull Interstitial advItem, @NotNull OnInterstitialLoadListener onStatusChanged) {
            return AdsBinderDefaults.createInterstitialsBinder(this, context, advItem, onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
        public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Extends PubNative but builds RbMultiformatBannerBinder, which receives no activity; parallax
     * banners still come from PubNative's direct ParallaxBannerBinder construction.
     */
    class RbMultiformat extends PubNative {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onAdLoadCompleteListener,
                                                       @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Load-complete listener before visibility listener, as for the Google multiformat
            // binder.
            return new RbMultiformatBannerBinder(context, advItem, locationType, onAdLoadCompleteListener, bannerVisibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context, @NotNull Interstitial advItem, @NotNull OnInterstitialLoadListener onStatusChanged) {
            return AdsBinderDefaults.createInterstitialsBinder(this, context, advItem, onStatusChanged);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
        public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * MyTarget factory: banners receive a Facebook bidder token holder found through Locator,
     * interstitials are MyTargetInterstitial, and the rest delegates. MyTargetMultiformat,
     * MyTargetBig and MyTargetWeb inherit the interstitial binder from here.
     */
    class MyTarget implements AdsBinderFactory {
        private static final long serialVersionUID = 295238352876757059L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged,
                                                       @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Located on each call from the given context, so each banner binder gets whatever
            // holder the Locator returns for that context at that moment.
            FacebookBidderTokenHolder tokenHolder =
                    Locator.from(context).locate(FacebookBidderTokenHolder.class);
            // MyTargetBannerAdFactory supplies the standard banner form; MyTargetBig repeats this
            // construction with the big-banner factory.
            return new MyTargetBannerBinder(context, advItem, locationType, onStatusChanged,
                    bannerVisibleListener, new MyTargetBannerAdFactory(), tokenHolder);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial advItem,
                                                             @NotNull OnInterstitialLoadListener onStatusChanged) {
            // The FragmentActivity itself is passed, as for Google and Flurry interstitials.
            return new MyTargetInterstitial(context, advItem, onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Multiformat banners that take no bidder token holder; interstitials are inherited from
     * MyTarget.
     */
    class MyTargetMultiformat extends MyTarget {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem, @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged,
                                                       @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Argument order differs from MyTargetBannerBinder: visibility listener, ad factory,
            // then load-complete listener.
            return new MyTargetMultiformatBannerBinder(context, advItem, locationType,
                    bannerVisibleListener, new MyTargetMultiformatBannerAdFactory(), onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Big-format MyTarget banners; apart from the ad factory, banner construction matches
     * MyTarget, including the token holder lookup.
     */
    class MyTargetBig extends MyTarget {
        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem, @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged, @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // Looked up per call in the same way as in MyTarget.
            FacebookBidderTokenHolder tokenHolder =
                    Locator.from(context).locate(FacebookBidderTokenHolder.class);
            return new MyTargetBannerBinder(context, advItem, locationType, onStatusChanged,
                    bannerVisibleListener, new MyTargetBigBannerAdFactory(), tokenHolder);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Web banners through MyTargetWebBannerBinder, which takes neither an ad factory nor a token
     * holder; interstitials come from MyTarget.
     */
    class MyTargetWeb extends MyTarget {

        @Override
        public AbstractBannerBinder createBannerBinder(@NonNull Context context,
                                                       @Nullable Activity activity,
                                                       @NonNull AdvertisingBanner advItem,
                                                       @NonNull AdLocation.Type locationType,
                                                       @NonNull OnAdLoadCompleteListener onStatusChanged,
                                                       @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // The activity is ignored; the visibility listener comes before the load-complete
            // listener.
            return new MyTargetWebBannerBinder(context, advItem, locationType, bannerVisibleListener, onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

    /**
     * Deprecated Flurry factory; it still builds Flurry banner and interstitial binders and
     * delegates parallax, read-email and availability to AdsBinderDefaults.
     */
    @Deprecated
    class Flurry implements AdsBinderFactory {
        private static final long serialVersionUID = 9041814566935462596L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                       @Nullable Activity activity,
                                                       @NotNull AdvertisingBanner advItem,
                                                       @NotNull AdLocation.Type locationType,
                                                       @NotNull OnAdLoadCompleteListener onStatusChanged,
                                                       @NotNull OnBannerVisibleListener bannerVisibleListener) {
            // The activity is not passed; load-complete listener first, then visibility listener.
            return new FlurryBannerBinder(context, advItem, locationType, onStatusChanged, bannerVisibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity context,
                                                             @NotNull Interstitial advItem,
                                                             @NotNull OnInterstitialLoadListener onStatusChanged) {
            // The FragmentActivity is passed directly to the Flurry interstitial.
            return new FlurryInterstitial(context, advItem, onStatusChanged);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context,
                                                               @NotNull AdvertisingBanner advItem,
                                                               @NotNull AdLocation.Type locationType,
                                                               @NotNull OnBannerVisibleListener bannerVisibleListener) {
            return AdsBinderDefaults.createParallaxBannerBinder(this, context, advItem, locationType, bannerVisibleListener);
        }

        @Override
        public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context,
                                                                 @NonNull AdvertisingBanner advItem) {
            return AdsBinderDefaults.createReadEmailBannerBinder(this, context, advItem);
        }

        @Override
         public boolean isAvailable() {
            return AdsBinderDefaults.isAvailable(this);
        }
    }

}
