/*
 * Declares the read-only contract through which the app reads its settings, and nests the small
 * value types those settings arrive in. An implementation of Configuration returns flags, URLs,
 * limits, compiled patterns and nested config objects. Callers ask for one section and then use
 * its getters or its few decision helpers, such as merchant filtering, per-folder prefetch delays,
 * per-folder attachment previews or refresh-mode checks. Every nested class takes all its values
 * in its constructor and has no setters, so its fields are not reassigned afterwards. Many of them
 * define equals and hashCode, so callers can compare two loaded sections by value. A few default
 * methods give fallback answers that an implementation may override.
 */
package ru.pelraro.config;

import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import github.ankushsachdeva.emojicon.StickersGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.AppUpdateRule;
import ru.pelraro.logic.appupdates.AppUpdateRuleType;
import ru.pelraro.logic.content.BarPlace;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PayFromLetterPlate;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.portal.app.adapter.notifications.tags.Tag;
import ru.pelraro.portal.kit.config.pulse.PulseUrlParam;
import ru.pelraro.ui.addressbook.model.Action;
import ru.pelraro.ui.auth.welcome.IconType;
import ru.pelraro.ui.fragments.mailbox.ActionMenu;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.webview.PaymentActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.connection_class.BandwidthConstants;

/**
 * Every type nested below sits inside an interface, so it is implicitly public and static. Callers
 * create and read these types as Configuration.Name without any Configuration instance. The
 * abstract getters are the only way the rest of the app reaches the values an implementation has
 * loaded.
 */
public interface Configuration {

    /**
     * Tutorial settings for quick actions: an on switch, a show count and one of three designs.
     * All three come from the implementation; the interface gives no defaults.
     */
    interface QuickActionsTutorial {
        boolean isEnabled();

        /**
         * Plain int with no range rule in the contract, so zero or a negative count reaches
         * callers exactly as the implementation returns it.
         */
        int getShowCount();

        DesignName getDesignName();

        /**
         * The three designs differ in swipe size and background. The middle swipe exists both with
         * and without a background; the small swipe exists only with one.
         */
        enum DesignName {
            MIDDLE_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITHOUT_BACKGROUND,
            SMALL_SWIPE_WITH_BACKGROUND;
        }
    }

    String getAccountSettingsUrl();

    String getAccountSettingsTitle();

    EmptyStateConfig getEmptyStateConfig();

    /**
     * A switch separate from getEmptyStateConfig(). The interface does not derive one from the
     * other, so a caller that needs both the switch and the detailed settings reads both.
     */
    boolean isEmptyStateEnabled();

    QuickActionsTutorial getQuickActionsTutorial();

    String getAdsBannerUrl();

    boolean isBannerEnabled();

    MarusiaConfig getMarusiaConfig();

    SenderKarmaSettings getSenderKarmaSettings();

    int getPhotoSizeLimit();

    ReminderConfiguration getReminderConfiguration();

    long getCacheTtl();

    StringsMemcache getStringsMemcache();

    int getRetryCount();

    /**
     * Declared as a Collection rather than a List, so callers should not rely on any index order.
     */
    Collection<Plate> getPlates();

    String getSupportEmail();

    AdsManagement getAdsManagement();

    long getSyncPeriod();

    ShowRule getShowRule();

    String getFeedbackUrl();

    String getHelpUrl();

    boolean isFolderSyncEnabled();

    boolean isPaymentsEnabled();

    MailsListPaymentPlatesConfig getMailsListPaymentPlatesConfig();

    Portal getPortal();

    /**
     * Same element type as getAccountManagerTypesForSignInSuggests(). The default
     * getAccountTypeConfig delegates to that other getter, not to this one, so overriding this
     * method does not change getAccountTypeConfig.
     */
    List<String> getAccountManagerTypesForSignInSuggestsList();

    BonusOfflineSettings getBonusOfflineSettings();

    boolean isGdprEnabled();

    boolean isLoginEnabled();

    boolean isPushEnabled();

    boolean isCalendarEnabled();

    boolean isTodoEnabled();

    /**
     * Holds the master switch plus the list of update rules. The same type is also returned by
     * getAppUpdateConfig further down; the interface does not say whether the two return the same
     * object.
     */
    AppUpdateInfo getAppUpdateInfo();

    /**
     * Each SoundKey carries the JSON key it is read under. hasSoundKeys() is declared as a
     * separate method, and its answer comes from the implementation.
     */
    Collection<SoundKey> getSoundKeys();

    MetaThreadsPromoConfig getMetaThreadsPromoConfig();

    boolean isFeatureIEnabled();

    boolean isNotificationsEnabled();

    /**
     * Each promo carries its own id, show cap and show frequency. The list order is whatever the
     * implementation returns.
     */
    List<FullscreenMenuItemPromo> getFullscreenMenuItemPromos();

    AppSettingsSyncIntervals getAppSettingsSyncIntervals();

    boolean isFeatureJEnabled();

    boolean isSearchEnabled();

    boolean isAmpEnabled();

    boolean isOfflineEnabled();

    boolean isFeatureKEnabled();

    int getRequestTimeout();

    NewMailClipboardConfig getNewMailClipboardConfig();

    boolean isFeatureLEnabled();

    CallsConfig getCallsConfig();

    boolean isThemeEnabled();

    boolean isLinksEnabled();

    boolean isFeatureMEnabled();

    DTOConfiguration getDtoConfiguration();

    TwoStepAuth getTwoStepAuth();

    OpenInWebViewConfig getOpenInWebViewConfig();

    String getNotificationChannelId();

    NotificationSmartReplies getNotificationSmartReplies();

    AmpConfig getAmpConfig();

    /**
     * Marked deprecated, so each new call site gets a compiler warning. SearchConfig itself stays
     * defined below and still carries the search switches.
     */
    @Deprecated
    SearchConfig getSearchConfig();

    String getSearchUrl();

    VKIDBindEmailPromoConfig getVkIdBindEmailPromoConfig();

    boolean isPhishingEnabled();

    List<Distributor> getDistributors();

    boolean isFeaturePEnabled();

    UsersLastSeenConfig getUsersLastSeenConfig();

    boolean isQrEnabled();

    TechStatConfig getTechStatConfig();

    boolean isFeatureQEnabled();

    boolean isFeatureQ2Enabled();

    boolean isFeatureREnabled();

    /**
     * Keyed by BarPlace, so each place has at most one BarActionsOrder. Map.get gives null for a
     * place the map does not hold.
     */
    Map<BarPlace, BarActionsOrder> getBarActionsOrder();

    List<PromoFeatureConfig> getPromoFeatureConfigs();

    Collection<DrawableResEntry> getDrawableResEntries();

    PhishingConfig getPhishingConfig();

    OAuthButtonAppearance getOAuthButtonAppearance();

    boolean isFeatureSEnabled();

    boolean isFeatureS2Enabled();

    boolean isFeatureTEnabled();

    boolean isFeatureT0Enabled();

    /**
     * Annotated non-null, so callers may iterate without a null check. When no rules are
     * configured, the annotation still promises a list, which is then empty.
     */
    @NonNull
    List<LinksReplacementRule> getLinksReplacementRules();

    MassOperationToolBarConfiguration getMassOperationToolBarConfiguration();

    DKIMWarning getDkimWarning();

    boolean isFeatureU0Enabled();

    AdditionalAppSizeTrackingConfig getAdditionalAppSizeTrackingConfig();

    ContactsExportConfig getContactsExportConfig();

    boolean isFeatureVEnabled();

    boolean isFeatureV0Enabled();

    CallerIdentificationConfig getCallerIdentificationConfig();

    PromoHighlightInfo getPromoHighlightInfo();

    ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();

    boolean isFeatureW0Enabled();

    boolean isFeatureW1Enabled();

    boolean isFeatureW2Enabled();

    LeelooDesign getLeelooDesign();

    boolean isFeatureX0Enabled();

    boolean isFeatureX1Enabled();

    PulseConfig getPulseConfig();

    boolean isFeatureYEnabled();

    List<TaxiPlateConfig> getTaxiPlateConfigs();

    AccountPopupConfig getAccountPopupConfig();

    String getFeatureYString();

    Set<String> getStickerSets();

    long getCacheDuration();

    ParentalControlConfig getParentalControlConfig();

    /**
     * Entries are PackageCheckerItem values, which compare by name and package name. Duplicates
     * inside this list are therefore detectable with equals.
     */
    List<PackageCheckerItem> getPackageCheckerItems();

    /**
     * Plain string-to-string map. getConfigValues() further down returns the same type; the
     * interface leaves it to the implementation whether the two maps are the same object.
     */
    Map<String, String> getStringParams();

    boolean isFeatureA0Enabled();

    InAppReviewConfig getInAppReviewConfig();

    LicenseAgreementConfig getLicenseAgreementConfig();

    VkConfig getVkConfig();

    /**
     * Each entry is a domain and cookie-name pair. hasPermittedCookies() is declared separately
     * further down and is answered by the implementation.
     */
    List<PermittedCookie> getPermittedCookies();

    boolean isFeatureB0Enabled();

    MassOperationToolBarConfiguration getMassOperationToolBarConfigurationForList();

    NewActionsConfig getNewActionsConfig();

    PrefetcherDelayConfig getPrefetcherDelayConfig();

    boolean isFeatureCEnabled();

    boolean isFeatureC0Enabled();

    EmailToMyselfSuggestionsConfig getEmailToMyselfSuggestionsConfig();

    List<StickersGroup> getStickersGroups();

    List<Long> getFolderIds();

    boolean isFeatureDEnabled();

    AdConfig getAdConfig();

    List<Pattern> getPatterns();

    boolean isFeatureD2Enabled();

    boolean isFeatureD3Enabled();

    boolean isFeatureEEnabled();

    RestoreAuthFlowConfig getRestoreAuthFlowConfig();

    CloudConfig getCloudConfig();

    Pattern getPattern();

    List<MailItemTransactionCategory> getMailItemTransactionCategories();

    boolean isFeatureFEnabled();

    boolean isFeatureF0Enabled();

    boolean isFeatureF1Enabled();

    /**
     * Non-null list, like the links replacement rules. Each rule exposes a URL, a pattern,
     * parameter names, parameter values and a name, all non-null.
     */
    @NonNull
    List<AppendingQueryParamsRule> getAppendingQueryParamsRules();

    /**
     * Returns the Schedule contract declared below. getScheduleConfig() returns the same type, and
     * the interface does not say whether both return one instance.
     */
    Schedule getSchedule();

    List<AccountSettingsItem> getAccountSettingsItems();

    EditModeTutorial getEditModeTutorial();

    int getLimit();

    List<ManufacturerItem> getManufacturerItems();

    boolean isFeatureG3Enabled();

    List<String> getAccountManagerTypesForSignInSuggests();

    /**
     * The configured account types a suggested login's sign-in type is resolved against: the
     * account manager types of the auth section.
     */
    default List<String> getAccountTypeConfig() {
        // Delegates instead of holding data of its own. Overriding
        // getAccountManagerTypesForSignInSuggests therefore changes this result too, unless an
        // implementation overrides this method as well.
        return getAccountManagerTypesForSignInSuggests();
    }

    /**
     * Whether the radar logs are sent (SendRadarLogsWorker); off while the configuration does not
     * switch it on.
     */
    default boolean isSendRadarLogsEnabled() {
        // A constant false in the interface itself. Only an implementation that overrides this
        // method can make it true.
        return false;
    }

    /**
     * Whether the domains of a meta thread row that have unread letters are highlighted; off while
     * the configuration does not switch it on.
     */
    default boolean isUnreadDomainsHighlightEnabled() {
        // Constant false. An implementation has to override this default before highlighting can
        // ever be reported as on.
        return false;
    }

    /**
     * Whether a meta thread row may show the subjects of its letters; off while the configuration
     * does not switch it on.
     */
    default boolean isMetaThreadSubjectsEnabled() {
        // Constant false. A meta thread row can show subjects only when an implementation
        // overrides this method.
        return false;
    }

    /**
     * Whether the configuration enables the settings the letter screen otherwise takes from the
     * local switch; off while the configuration does not switch it on.
     */
    default boolean isEnabled() {
        // Constant false. The configuration can take over from the local switch only when an
        // implementation overrides this method; otherwise callers keep reading the local switch.
        return false;
    }

    /**
     * The ad-free subscription settings.
     */
    SubscriptionsConfig getSubscriptionsConfig();

    WebEventsConfig getWebEventsConfig();

    List<String> getDomainsForSignInSuggests();

    /**
     * Each string key maps to one compiled Pattern, so each key carries exactly one pattern.
     */
    Map<String, Pattern> getTrustedUrls();

    String getHost();

    String getSupportUrl();

    boolean isFeatureH1Enabled();

    boolean isFeatureH2Enabled();

    boolean isFeatureH3Enabled();

    List<PushConfigurationType> getPushConfigurationTypes();

    AdsTrackingConfig getAdsTrackingConfig();

    /**
     * Non-null list of deep link rules. Each rule has a required pattern and parameter mapping,
     * and an optional intent action, component and rules name.
     */
    @NonNull
    List<MailAppDeepLink> getMailAppDeepLinks();

    String getFeatureIString();

    String getFeatureI3String();

    boolean isAccountManagerEnabled();

    boolean isInternetRuRegistrationEnabled();

    boolean isInternetRuSecurityEnabled();

    boolean isSmartLockEnabled();

    List<PayFromLetterPlate> getPayFromLetterPlates();

    Pattern getMerchantPattern();

    MassOperationToolBarConfiguration getMassOperationToolBarConfigurationForThread();

    MassOperationToolBarConfiguration getMassOperationToolBarConfigurationForMail();

    NpcPromoConfig getNpcPromoConfig();

    long getTimestamp();

    boolean isFeatureK0Enabled();

    TimeSpentTrackerConfig getTimeSpentTrackerConfig();

    /**
     * Each entry pairs a name with an account type. getAccountManagerAnalyticsConfig() returns the
     * same type further down.
     */
    Collection<AccountManagerAnalytics> getAccountManagerAnalytics();

    boolean isFeatureK3Enabled();

    int getLimitCount();

    List<PayFromLetterPlate> getMailReadPayPlates();

    boolean isFeatureL1Enabled();

    FastReplyConfig getFastReplyConfig();

    boolean isFeatureL3Enabled();

    String getMailUrl();

    boolean isFeatureM0Enabled();

    ContactCardConfig getContactCardConfig();

    PopularContactSectionConfig getPopularContactSectionConfig();

    MetaThreadMassOperationsConfig getMetaThreadMassOperationsConfig();

    boolean isFeatureNEnabled();

    ShrinkConfig getShrinkConfig();

    boolean isFeatureN1Enabled();

    boolean isFeatureN2Enabled();

    List<DeeplinkSmartReply> getDeeplinkSmartReplies();

    Map<String, InternalApiHandler> getInternalApiHandlers();

    boolean isFeatureO0Enabled();

    boolean isFeatureO1Enabled();

    CalendarTodoConfig getCalendarTodoConfig();

    GooglePayPaymentPlatesConfig getGooglePayPaymentPlatesConfig();

    boolean isFeatureP3Enabled();

    TrustedMailConfig getTrustedMailConfig();

    boolean isFeatureP4Enabled();

    CategoryChangeBehavior getCategoryChangeBehavior();

    boolean isFeatureP5Enabled();

    boolean isFeatureQ3Enabled();

    boolean isFeatureQ0Enabled();

    boolean isFeatureQ1Enabled();

    SocialLoginConfig getSocialLoginConfig();

    List<AppWallSection> getAppWallSections();

    boolean isFeatureR3Enabled();

    boolean isFeatureR0Enabled();

    DarkThemeConfig getDarkThemeConfig();

    List<String> getExcludedDomains();

    /**
     * Each entry pairs a ConfigurationType with its raw DTO, so one list can carry several sources
     * side by side. Callers read the two halves through android.util.Pair's first and second
     * fields.
     */
    List<Pair<ConfigurationType, DTORawConfiguration>> getRawConfigurations();

    WelcomeLoginScreen getWelcomeLoginScreen();

    boolean isFeatureS0Enabled();

    boolean isFeatureS1Enabled();

    WebViewConfig getWebViewConfig();

    NewEmailPopupConfig getNewEmailPopupConfig();

    String getFeatureTString();

    ThreadViewActionMode getThreadViewActionMode();

    MailsListAttachPreviewsConfig getMailsListAttachPreviewsConfig();

    /**
     * Right-swipe quick action settings. getQuickActionsConfig() near the end returns the same
     * type.
     */
    QuickActionSwipeRightConfig getQuickActionSwipeRightConfig();

    /**
     * A type name plus an int flag, as built by the PendingIntentType class below.
     */
    PendingIntentType getPendingIntentType();

    int getMaxAttempts();

    PaymentCenterSettings getPaymentCenterSettings();

    QrAuthConfig getQrAuthConfig();

    RedesignPaymentPlatesConfig getRedesignPaymentPlatesConfig();

    /**
     * Turns numeric push category ids into MailItemTransactionCategory values through the
     * SparseArray lookup in PushCategoryMapper. An unknown id yields null.
     */
    PushCategoryMapper getPushCategoryMapper();

    Pattern getUrlPattern();

    int getVersion();

    MyTrackerConfig getMyTrackerConfig();

    boolean isFeatureV2Enabled();

    VkBindInSettingsConfig getVkBindInSettingsConfig();

    boolean isFeatureWEnabled();

    /**
     * Same element type as getStrings() further down; whether both return the same collection is
     * left to the implementation.
     */
    Collection<StringResEntry> getStringResEntries();

    /**
     * Resolves a non-null status key to one of the three MetaThreadStatus values. The mapping
     * itself lives in the implementation, so callers must not pass null even for an unknown
     * status.
     */
    MetaThreadStatus getMetaThreadStatus(@NonNull String status);

    BandwidthConstants getBandwidthConstants();

    UserThemeData getUserThemeData();

    boolean isFeatureXEnabled();

    boolean isFeatureX3Enabled();

    boolean isFeatureX4Enabled();

    SignOutSectionConfig getSignOutSectionConfig();

    GibddPlateSkin getGibddPlateSkin();

    boolean isFeatureY0Enabled();

    boolean isFeatureY1Enabled();

    ClickerSettings getClickerSettings();

    boolean isFeatureZEnabled();

    boolean isFeatureZ0Enabled();

    boolean isFeatureZ1Enabled();

    boolean isFeatureZ2Enabled();

    /**
     * Three parental-control switches held as final booleans. Each getter returns its own field,
     * and no getter depends on another, so isChildAuthEnabled may be true while isEnabled is
     * false.
     */
    class ParentalControlConfig {

        private final boolean isChildAuthEnabled;
        private final boolean isChildTrashEnabled;
        private final boolean isEnabled;

        /**
         * The positional order is child auth, overall switch, child trash, which is not the order
         * the fields are declared in. A caller that swaps two of these booleans turns the wrong
         * feature on, and the compiler cannot catch it.
         */
        public ParentalControlConfig(boolean isChildAuthEnabled, boolean isEnabled, boolean isChildTrashEnabled) {

            this.isEnabled = isEnabled;
            this.isChildTrashEnabled = isChildTrashEnabled;
            this.isChildAuthEnabled = isChildAuthEnabled;
        }

        public boolean isChildAuthEnabled() {
            return isChildAuthEnabled;
        }

        public boolean isChildTrashEnabled() {
            return isChildTrashEnabled;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

    }

    /**
     * Three empty-state switches fixed at construction. The animation setting can be read under
     * two names, and both read the same field.
     */
    class EmptyStateConfig {

        private final boolean useAnimatedEmptyStates;
        private final boolean pulseFeedEnabled;
        private final boolean pulseFeedCheckboxInSettingsVisible;

        public EmptyStateConfig(boolean useAnimatedEmptyStates,
                               boolean pulseFeedEnabled,
                               boolean pulseFeedCheckboxInSettingsVisible) {
            this.useAnimatedEmptyStates = useAnimatedEmptyStates;
            this.pulseFeedEnabled = pulseFeedEnabled;
            this.pulseFeedCheckboxInSettingsVisible = pulseFeedCheckboxInSettingsVisible;
        }

        /**
         * Visibility of the settings checkbox is stored apart from pulseFeedEnabled, so the
         * checkbox may be shown while the feed itself is off, or the reverse.
         */
        public boolean isPulseFeedCheckboxInSettingsVisible() {
            return pulseFeedCheckboxInSettingsVisible;
        }

        public boolean isPulseFeedEnabled() {
            return pulseFeedEnabled;
        }

        public boolean isUseAnimatedEmptyStates() {
            return useAnimatedEmptyStates;
        }


        /**
         * Alias of isUseAnimatedEmptyStates. It reads the same useAnimatedEmptyStates field, so
         * the two answers always match.
         */
        public boolean isAnimationEnabled() {
            return useAnimatedEmptyStates;
        }
    }

    /**
     * A name and account type pair, both annotated non-null at construction and returned as given.
     */
    class AccountManagerAnalytics {
        private final String name;
        private final String type;

        public AccountManagerAnalytics(@NonNull String name, @NonNull String type) {
            this.name = name;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }


        /**
         * Returns the type field, the same value as getType(), so callers may use either accessor
         * interchangeably.
         */
        public String getAccountType() {
            return type;
        }
    }

    /**
     * Eight settings for Marusia, fixed at construction. Seven are booleans and one is the bubble
     * mode enum; equality and hashing both cover all eight.
     */
    class MarusiaConfig {

        private final boolean marusiaEnabled;
        private final boolean anonSessionEnabled;
        private final boolean mailRuSkillEnabled;
        private final boolean welcomeLogoEnabled;
        private final MarusiaReadBubbleConfig bubbleConfig;
        private final boolean flowModeEnabled;
        private final boolean deeplinksEnabled;
        private final boolean snowPromoEnabled;

        /**
         * Seven positional booleans around one enum, with the bubble mode fifth. Swapping two
         * neighbouring booleans compiles without complaint and silently mixes up the settings.
         */
        public MarusiaConfig(boolean marusiaEnabled,
                             boolean anonSessionEnabled,
                             boolean mailRuSkillEnabled,
                             boolean welcomeLogoEnabled,
                             MarusiaReadBubbleConfig bubbleConfig,
                             boolean flowModEnabled,
                             boolean deeplinksEnabled,
                             boolean snowPromoEnabled) {

            this.marusiaEnabled = marusiaEnabled;
            this.anonSessionEnabled = anonSessionEnabled;
            this.mailRuSkillEnabled = mailRuSkillEnabled;
            this.welcomeLogoEnabled = welcomeLogoEnabled;
            this.bubbleConfig = bubbleConfig;
            this.flowModeEnabled = flowModEnabled;
            this.deeplinksEnabled = deeplinksEnabled;
            this.snowPromoEnabled = snowPromoEnabled;
        }

        public MarusiaReadBubbleConfig getBubbleConfig() {
            return bubbleConfig;
        }

        public boolean isMarusiaEnabled() {
            return marusiaEnabled;
        }

        /**
         * Three bubble modes, declared in the order NEVER, WITH_REPLIES, ALWAYS. equals compares
         * them with ==, which is exact for enum constants.
         */
        public enum MarusiaReadBubbleConfig {
            NEVER, WITH_REPLIES, ALWAYS
        }

        /**
         * Two configs are equal only when all eight fields match. Booleans and the enum are
         * compared with ==, which is exact for both kinds.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MarusiaConfig that = (MarusiaConfig) o;
            return marusiaEnabled == that.marusiaEnabled
                    && anonSessionEnabled == that.anonSessionEnabled
                    && mailRuSkillEnabled == that.mailRuSkillEnabled
                    && welcomeLogoEnabled == that.welcomeLogoEnabled
                    && bubbleConfig == that.bubbleConfig
                    && snowPromoEnabled == that.snowPromoEnabled
                    && flowModeEnabled == that.flowModeEnabled
                    && deeplinksEnabled == that.deeplinksEnabled;
        }

        /**
         * Hashes the same eight fields that equals compares, so equal configs always produce equal
         * hash codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(marusiaEnabled, anonSessionEnabled, mailRuSkillEnabled, welcomeLogoEnabled, bubbleConfig, flowModeEnabled, deeplinksEnabled, snowPromoEnabled);
        }

        @NotNull
        @Override
        public String toString() {
            return "MarusiaConfig{" +
                    "mMarusiaEnabled=" + marusiaEnabled +
                    ", mAnonSessionEnabled=" + anonSessionEnabled +
                    ", mMailRuSkillEnabled=" + mailRuSkillEnabled +
                    ", mBubbleConfig=" + bubbleConfig +
                    ", mFlowModeEnabled=" + flowModeEnabled +
                    ", mDeeplinksEnable=" + deeplinksEnabled +
                    ", mSnowPromoEnabled=" + snowPromoEnabled +
                    '}';
        }

    }

    /**
     * A cookie name scoped to a domain. Both parts are required non-null and stored exactly as
     * passed.
     */
    class PermittedCookie {
        private final String domain;
        private final String cookieName;

        public PermittedCookie(@NonNull String domain, @NonNull String cookieName) {
            this.domain = domain;
            this.cookieName = cookieName;
        }

        public String getCookieName() {
            return cookieName;
        }

        public String getDomain() {
            return domain;
        }

    }

    /**
     * Right-swipe settings: an on switch, vibration, a separate switch for custom archives, and
     * the action the swipe performs.
     */
    class QuickActionSwipeRightConfig {

        private final boolean enabled;
        private final boolean vibrate;
        private final boolean enabledForCustomArchives;
        private final QuickAction quickAction;

        public QuickActionSwipeRightConfig(boolean enabled,
                                          boolean vibrate,
                                          boolean enabledForCustomArchives,
                                          QuickAction quickAction) {

            this.enabled = enabled;
            this.vibrate = vibrate;
            this.enabledForCustomArchives = enabledForCustomArchives;
            this.quickAction = quickAction;
        }

        public QuickAction getQuickAction() {
            return quickAction;
        }

        /**
         * The action of a right swipe, as the quick actions read it.
         */
        public QuickAction getDefaultAction() {
            // Reads the same quickAction field as getQuickAction, so both names always return the
            // same constant.
            return quickAction;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isEnabledForCustomArchives() {
            return enabledForCustomArchives;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        /**
         * NONE is a valid value, so enabled can be true while the swipe maps to no action. Callers
         * that act on the swipe check both the switch and the action.
         */
        public enum QuickAction {
            NONE, DELETE, READ, ARCHIVE
        }

    }

    /**
     * Two int thresholds, one named as a minimum height percentage and one as a minimum shown
     * time. The class checks no ranges, so negative or over-100 values pass through unchanged.
     */
    class AdsTrackingConfig {

        private final int minHeightPercentForTracking;
        private final int minShownTimeForTracking;

        public AdsTrackingConfig(int minHeightPercentForTracking, int minShownTimeForTracking) {
            this.minHeightPercentForTracking = minHeightPercentForTracking;
            this.minShownTimeForTracking = minShownTimeForTracking;
        }

        public int getMinHeightPercentForTracking() {
            return minHeightPercentForTracking;
        }

        public int getMinShownTimeForTracking() {
            return minShownTimeForTracking;
        }

        /**
         * Value equality over both thresholds. hashCode below uses the same two fields, so the
         * pair stays consistent.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdsTrackingConfig that = (AdsTrackingConfig) o;
            return minHeightPercentForTracking == that.minHeightPercentForTracking
                    && minShownTimeForTracking == that.minShownTimeForTracking;
        }

        @Override
        public int hashCode() {
            return Objects.hash(minHeightPercentForTracking, minShownTimeForTracking);
        }

    }

    /**
     * Whether the popular contacts section is on and how many contacts it holds. getLimit()
     * returns the amount under a second name.
     */
    class PopularContactSectionConfig {

        private final boolean isEnabled;
        private final int contactsAmount;

        public PopularContactSectionConfig(boolean isEnabled, int contactsAmount) {
            this.isEnabled = isEnabled;
            this.contactsAmount = contactsAmount;
        }

        public int getContactsAmount() {
            return contactsAmount;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Equal when both the switch and the amount match. hashCode uses the same two fields.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PopularContactSectionConfig that = (PopularContactSectionConfig) o;
            return isEnabled == that.isEnabled && contactsAmount == that.contactsAmount;
        }

        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, contactsAmount);
        }


        /**
         * Returns contactsAmount, the same value as getContactsAmount(), so the two accessors
         * never disagree.
         */
        public int getLimit() {
            return contactsAmount;
        }
    }

    /**
     * A single switch for cycling in the accounts chooser. The field is not final, but nothing in
     * the class assigns it after the constructor.
     */
    class LeelooDesign {

        private boolean accountsChooserCycleEnabled;

        public LeelooDesign(boolean accountsChooserCycleEnabled) {
            this.accountsChooserCycleEnabled = accountsChooserCycleEnabled;
        }

        public boolean isAccountsChooserCycleEnabled() {
            return accountsChooserCycleEnabled;
        }

    }

    /**
     * One named image set in four sizes, small to extra large. Each size is kept as a String
     * exactly as passed, null included, and the class defines only getters.
     */
    class ThemeImages {
        private String name;
        private String smallSize;
        private String normalSize;
        private String largeSize;
        private String xLargeSize;

        public ThemeImages(String name, String smallSize, String normalSize, String largeSize, String xLargeSize) {
            this.name = name;
            this.smallSize = smallSize;
            this.normalSize = normalSize;
            this.largeSize = largeSize;
            this.xLargeSize = xLargeSize;
        }

        public String getLargeSize() {
            return largeSize;
        }

        public String getName() {
            return name;
        }

        public String getNormalSize() {
            return normalSize;
        }

        public String getSmallSize() {
            return smallSize;
        }

        public String getXLargeSize() {
            return xLargeSize;
        }
    }

    /**
     * A named theme with separate image lists for light and dark mode. The lists are stored and
     * returned as the caller's own objects, so later changes to them show through.
     */
    class Theme {
        private String name;
        private List<ThemeImages> lightImages;
        private List<ThemeImages> darkImages;

        public Theme(String name, List<ThemeImages> lightImages, List<ThemeImages> darkImages) {
            this.name = name;
            this.lightImages = lightImages;
            this.darkImages = darkImages;
        }

        public List<ThemeImages> getDarkImages() {
            return darkImages;
        }

        public List<ThemeImages> getLightImages() {
            return lightImages;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * A user-theme switch plus the list of themes. The list is returned as stored, without a copy.
     */
    class UserThemeData {
        private boolean isEnabled;
        private List<Theme> themes;

        public UserThemeData(boolean isEnabled, List<Theme> themes) {
            this.isEnabled = isEnabled;
            this.themes = themes;
        }

        public List<Theme> getThemes() {
            return themes;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

    }

    /**
     * Taxi plate settings: the locales an entry applies to, two URL templates each paired with its
     * own TemplateParam list, and a package name. Every value is returned as stored.
     */
    class TaxiPlateConfig {

        /**
         * The values a URL template parameter can stand for: the two coordinates or an address.
         */
        public enum TemplateParam {
            LATITUDE, LONGITUDE, ADDRESS
        }

        /**
         * Locales kept as plain strings. The class does no locale matching itself.
         */
        private List<String> activeLocales;
        private String templateUrlOrderTaxi;
        private List<TemplateParam> templateOrderParams;
        private String templateUrlOpenMarket;
        private String packageName;
        private List<TemplateParam> templateOpenMarketParams;

        public TaxiPlateConfig(List<String> activeLocales,
                               String templateUrlOrderTaxi,
                               List<TemplateParam> templateOrderParams,
                               String templateUrlOpenMarket,
                               String packageName,
                               List<TemplateParam> templateOpenMarketParams) {
            this.activeLocales = activeLocales;
            this.templateUrlOrderTaxi = templateUrlOrderTaxi;
            this.templateOrderParams = templateOrderParams;
            this.templateUrlOpenMarket = templateUrlOpenMarket;
            this.packageName = packageName;
            this.templateOpenMarketParams = templateOpenMarketParams;
        }

        public List<String> getActiveLocales() {
            return activeLocales;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<TemplateParam> getTemplateOpenMarketParams() {
            return templateOpenMarketParams;
        }

        public List<TemplateParam> getTemplateOrderParams() {
            return templateOrderParams;
        }

        public String getTemplateUrlOpenMarket() {
            return templateUrlOpenMarket;
        }

        public String getTemplateUrlOrderTaxi() {
            return templateUrlOrderTaxi;
        }

    }

    /**
     * Promo for a fullscreen menu item: its id, title and description, a show cap, a show
     * frequency, and the id of the menu item it points at.
     */
    class FullscreenMenuItemPromo {
        private final String id;
        private final String title;
        private final String description;
        /**
         * Upper bound on how many times the promo is shown. It is an int and is not range-checked
         * here.
         */
        private final int maxShowingNumber;
        /**
         * Kept as a long. The unit is whatever the code that builds and reads this promo agrees
         * on.
         */
        private final long showingFrequency;
        private final String menuItemId;

        public FullscreenMenuItemPromo(String id,
                                       String title,
                                       String description,
                                       int maxShowingNumber,
                                       long showingFrequency,
                                       String menuItemId) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.maxShowingNumber = maxShowingNumber;
            this.showingFrequency = showingFrequency;
            this.menuItemId = menuItemId;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public int getMaxShowingNumber() {
            return maxShowingNumber;
        }

        public String getMenuItemId() {
            return menuItemId;
        }

        public long getShowingFrequency() {
            return showingFrequency;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Compares all six fields. Objects.equals lets any of the four strings be null on either
         * side without throwing.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FullscreenMenuItemPromo that = (FullscreenMenuItemPromo) o;
            return maxShowingNumber == that.maxShowingNumber
                    && showingFrequency == that.showingFrequency
                    && Objects.equals(id, that.id)
                    && Objects.equals(title, that.title)
                    && Objects.equals(description, that.description)
                    && Objects.equals(menuItemId, that.menuItemId);
        }

        /**
         * Uses the same six fields as equals, so equal promos land in the same hash bucket.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, title, description, maxShowingNumber, showingFrequency, menuItemId);
        }

        /**
         * Quotes the string fields so that empty and null values look different in logs: an empty
         * title prints as title='' and a null one as title='null'.
         */
        @Override
        public String toString() {
            return "FullscreenMenuItemPromo{"
                    + "id='" + id + '\''
                    + ", title='" + title + '\''
                    + ", description='" + description + '\''
                    + ", maxShowingNumber=" + maxShowingNumber
                    + ", showingFrequency=" + showingFrequency
                    + ", menuItemId='" + menuItemId + '\''
                    + '}';
        }
    }

    /**
     * An action list together with the index of the entry to highlight. Nothing here checks that
     * the index falls inside the list, so -1 or an index past the end is stored as given.
     */
    class ActionsWithHighlightedPosition {

        private final List<String> actions;
        private final int highlightedPosition;

        public ActionsWithHighlightedPosition(List<String> actions, int highlightedPosition) {
            this.actions = actions;
            this.highlightedPosition = highlightedPosition;
        }

        public List<String> getActions() {
            return actions;
        }

        public int getHighlightedPosition() {
            return highlightedPosition;
        }

        /**
         * Calls actions.equals directly, so this object must hold a non-null actions list; a null
         * there throws NullPointerException. The highlighted index is compared first, as a cheap
         * int check.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ActionsWithHighlightedPosition that = (ActionsWithHighlightedPosition) o;
            return highlightedPosition == that.highlightedPosition && actions.equals(that.actions);
        }

        /**
         * Hashes the same two fields that equals compares.
         */
        @Override
        public int hashCode() {
            return Objects.hash(actions, highlightedPosition);
        }

    }

    /**
     * Reminder timing settings: start hours for three parts of the day, a difference in minutes, a
     * minimum reminder time in milliseconds, and a default custom offset.
     */
    class ReminderConfiguration {

        private boolean isEnabled;
        /**
         * The start hours are stored as given. Nothing here checks that they lie in 0..23 or that
         * morning comes before afternoon and evening.
         */
        private final int morningStartHour;
        private final int afternoonStartHour;
        private final int eveningStartHour;
        private final int diffInMinutes;
        /**
         * Three of the fields are non-final, but none is reassigned after the constructor, so the
         * object behaves as fixed.
         */
        private long minReminderTimeMillis;
        private long defaultCustomOffset;

        public ReminderConfiguration(boolean isEnabled,
                                    int morningStartHour,
                                    int afternoonStartHour,
                                    int eveningStartHour,
                                    int diffInMinutes,
                                    long minReminderTimeMillis,
                                    long defaultCustomOffset) {
            this.isEnabled = isEnabled;
            this.morningStartHour = morningStartHour;
            this.afternoonStartHour = afternoonStartHour;
            this.eveningStartHour = eveningStartHour;
            this.diffInMinutes = diffInMinutes;
            this.minReminderTimeMillis = minReminderTimeMillis;
            this.defaultCustomOffset = defaultCustomOffset;
        }

        public int getAfternoonStartHour() {
            return afternoonStartHour;
        }

        public long getDefaultCustomOffset() {
            return defaultCustomOffset;
        }

        public int getDiffInMinutes() {
            return diffInMinutes;
        }

        public int getEveningStartHour() {
            return eveningStartHour;
        }

        public long getMinReminderTimeMillis() {
            return minReminderTimeMillis;
        }

        public int getMorningStartHour() {
            return morningStartHour;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }

    /**
     * Smart-reply settings for notifications: what choosing a reply does, whether replies are on,
     * whether the letter is marked read, request pacing, and a send delay.
     */
    class NotificationSmartReplies {
        /**
         * Annotated non-null. ActionType.forName never returns null, so any value parsed through
         * it satisfies this annotation.
         */
        @NonNull
        private final ActionType actionType;
        private final boolean isEnabled;
        private final boolean shouldMarkRead;
        /**
         * The name carries the unit, seconds. The class states no unit for sendDelay below.
         */
        private final int requestDelaySeconds;
        private final int requestAmountLimit;
        private final long sendDelay;

        public NotificationSmartReplies(@NonNull ActionType actionType,
                                        boolean isEnabled,
                                        boolean shouldMarkRead,
                                        int requestDelaySeconds,
                                        int requestAmountLimit,
                                        long sendDelay) {
            this.actionType = actionType;
            this.isEnabled = isEnabled;
            this.shouldMarkRead = shouldMarkRead;
            this.requestDelaySeconds = requestDelaySeconds;
            this.requestAmountLimit = requestAmountLimit;
            this.sendDelay = sendDelay;
        }

        @NonNull
        public ActionType getActionType() {
            return actionType;
        }

        public int getRequestAmountLimit() {
            return requestAmountLimit;
        }

        public int getRequestDelaySeconds() {
            return requestDelaySeconds;
        }

        public long getSendDelay() {
            return sendDelay;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public boolean shouldMarkRead() {
            return shouldMarkRead;
        }

        /**
         * Each action type carries the lower-case name used in configuration text; forName maps
         * such a name back to the constant.
         */
        public enum ActionType {
            EDIT("edit"),
            SEND("send");

            public final String mConfigName;

            ActionType(String configName) {
                mConfigName = configName;
            }

            public static ActionType forName(String name) {
                for (ActionType type : ActionType.values()) {
                    // Lower-casing runs on every pass of the loop. A null name throws
                    // NullPointerException on the first pass, before the fallback below is
                    // reached.
                    if (type.mConfigName.equals(name.toLowerCase(Locale.ENGLISH))) {
                        return type;
                    }
                }
                // An unknown name is logged with an IllegalArgumentException attached so the log
                // carries a stack trace, but nothing is thrown and the caller still gets a value.
                Log.e(Configuration.class.getName(), "Failed to resolve enum", new IllegalArgumentException("No type for name = " + name));
                // Falls back to EDIT, so an unknown value such as sned yields EDIT instead of an
                // exception.
                return EDIT;
            }
        }
    }

    /**
     * Welcome login screen settings: a plain switch, a second switch that also takes into account
     * whether a login happened before, and the icon type.
     */
    class WelcomeLoginScreen {

        private final boolean isEnabled;
        private final boolean isEnabledWithCheckWasLogin;
        private final IconType iconType;

        public WelcomeLoginScreen(boolean isEnabled,
                                  boolean isEnabledWithCheckWasLogin,
                                  IconType iconType) {
            this.isEnabled = isEnabled;
            this.isEnabledWithCheckWasLogin = isEnabledWithCheckWasLogin;
            this.iconType = iconType;
        }

        public IconType getIconType() {
            return iconType;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public boolean isEnabledWithCheckWasLogin() {
            return isEnabledWithCheckWasLogin;
        }

    }

    /**
     * Two-step sign-in settings: several switches, the position of the login button, and the URL
     * used for immediate code sign-in.
     */
    class TwoStepAuth {

        /**
         * Two positions for the login button. The field holding one of them may still be null if
         * the builder passes null, since the constructor does not check.
         */
        public enum LoginButtonPosition {
            TOP, BOTTOM
        }

        private final boolean enabled;
        private final boolean skipDomainChooser;
        private final LoginButtonPosition loginButtonPosition;
        private final boolean immediateCodeAuthEnabled;
        private final boolean codeAuthEnabled;
        private final boolean useProviderInfo;
        /**
         * Stored as given. It may be null, since neither the constructor nor the getter checks it.
         */
        private final String immediateCodeAuthUrl;

        public TwoStepAuth(boolean enabled,
                           boolean skipDomainChooser,
                           LoginButtonPosition loginButtonPosition,
                           boolean immediateCodeAuthEnabled,
                           boolean codeAuthEnabled,
                           boolean useProviderInfo,
                           String immediateCodeAuthUrl) {
            this.enabled = enabled;
            this.skipDomainChooser = skipDomainChooser;
            this.loginButtonPosition = loginButtonPosition;
            this.immediateCodeAuthEnabled = immediateCodeAuthEnabled;
            this.codeAuthEnabled = codeAuthEnabled;
            this.useProviderInfo = useProviderInfo;
            this.immediateCodeAuthUrl = immediateCodeAuthUrl;
        }

        public String getImmediateCodeAuthUrl() {
            return immediateCodeAuthUrl;
        }

        public LoginButtonPosition getLoginButtonPosition() {
            return loginButtonPosition;
        }

        public boolean isCodeAuthEnabled() {
            return codeAuthEnabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isImmediateCodeAuthEnabled() {
            return immediateCodeAuthEnabled;
        }

        public boolean isSkipDomainChooser() {
            return skipDomainChooser;
        }

        public boolean isUseProviderInfo() {
            return useProviderInfo;
        }

    }

    /**
     * Which URLs open in the web view, given as compiled patterns in a Set, plus switches for the
     * feature itself and for certificate checking.
     */
    class OpenInWebViewConfig {

        private final boolean enabled;
        private final boolean checkCert;
        @NonNull
        private final Set<Pattern> urls;

        public OpenInWebViewConfig(boolean enabled, boolean checkCert, @NonNull Set<Pattern> urls) {
            this.enabled = enabled;
            this.checkCert = checkCert;
            this.urls = urls;
        }

        @NonNull
        public Set<Pattern> getUrls() {
            // Wraps the set in a new unmodifiable view on each call. Callers cannot add or remove
            // patterns, but the view still reflects later changes made to the set that was passed
            // to the constructor.
            return Collections.unmodifiableSet(urls);
        }

        public boolean isCheckCert() {
            return checkCert;
        }

        public boolean isEnabled() {
            return enabled;
        }

    }

    /**
     * Two lists of strings, one labelled data and one labelled cache. Both are required non-null
     * and are returned as the same list objects the constructor received.
     */
    class AdditionalAppSizeTrackingConfig {
        @NonNull
        private final List<String> data;
        @NonNull
        private final List<String> cache;

        public AdditionalAppSizeTrackingConfig(@NonNull List<String> data, @NonNull List<String> cache) {
            this.data = data;
            this.cache = cache;
        }

        @NonNull
        public List<String> getCache() {
            return cache;
        }

        @NonNull
        public List<String> getData() {
            return data;
        }

    }

    /**
     * Sign-out section settings: how many pop-up impressions are allowed and whether the
     * add-account button shows.
     */
    class SignOutSectionConfig {
        private final int numberOfPopUpImpressions;
        private final boolean addAccountButtonEnabled;

        public SignOutSectionConfig(int numberOfPopUpImpressions, boolean addAccountButtonEnabled) {
            this.numberOfPopUpImpressions = numberOfPopUpImpressions;
            this.addAccountButtonEnabled = addAccountButtonEnabled;
        }

        public int getNumberOfPopUpImpressions() {
            return numberOfPopUpImpressions;
        }

        public boolean isAddAccountButtonEnabled() {
            return addAccountButtonEnabled;
        }

    }

    /**
     * Three long durations: the timer period, the skip-session period and a launch timeout. The
     * class fixes no unit for any of them.
     */
    class TimeSpentTrackerConfig {
        private final long timerPeriod;
        private final long skipSessionPeriod;
        private final long launchTimeout;

        public TimeSpentTrackerConfig(long timerPeriod,
                                      long skipSessionPeriod,
                                      long launchTimeout) {
            this.timerPeriod = timerPeriod;
            this.skipSessionPeriod = skipSessionPeriod;
            this.launchTimeout = launchTimeout;
        }

        public long getLaunchTimeout() {
            return launchTimeout;
        }

        public long getSkipSessionPeriod() {
            return skipSessionPeriod;
        }

        public long getTimerPeriod() {
            return timerPeriod;
        }
    }

    /**
     * Describes what a promo highlights: a feature name, whether the settings button and the
     * toolbar counter are highlighted, an optional settings item, and whether to scroll to that
     * item.
     */
    class PromoHighlightInfo {

        private final String featureName;
        private final boolean shouldHighlightSettingsButton;
        private final boolean shouldHighlightToolbarCounter;
        /**
         * May be null. getSettingsItem passes a null straight on, so callers check for it before
         * reading the category or option.
         */
        @Nullable
        private final SettingsItem settingsItem;
        private final boolean shouldScrollToItem;

        /**
         * The booleans and the nullable settings item are positional. The settings item sits
         * fourth, between the toolbar counter flag and the scroll flag.
         */
        public PromoHighlightInfo(@NonNull String featureName, boolean shouldHighlightSettingButton,
                                  boolean shouldHighlightToolbarCounter, @Nullable SettingsItem settingsItem,
                                  boolean shouldScrollToItem) {

            this.featureName = featureName;
            this.shouldHighlightSettingsButton = shouldHighlightSettingButton;
            this.shouldHighlightToolbarCounter = shouldHighlightToolbarCounter;
            this.settingsItem = settingsItem;
            this.shouldScrollToItem = shouldScrollToItem;
        }

        @NonNull
        public String getFeatureName() {
            return featureName;
        }

        @Nullable
        public SettingsItem getSettingsItem() {
            return settingsItem;
        }

        public boolean isHighlightSettingsButton() {
            return shouldHighlightSettingsButton;
        }

        public boolean isHighlightToolbarCounter() {
            return shouldHighlightToolbarCounter;
        }

        public boolean isScrollToItem() {
            return shouldScrollToItem;
        }

    }

    /**
     * Ad settings: style switches, a design block, consent manager data, a cache-clear strategy,
     * cache and TTL values, two slot limits and a master switch. The strategy drives three derived
     * checks further down.
     */
    class AdConfig {

        /**
         * The constants are lower case, unlike most enums in this interface, so any lookup by name
         * has to use exactly these spellings.
         */
        public enum MyTargetCacheClearStrategy {
            no_cache, on_config_load, on_app_restart, preload
        }

        /**
         * Also lower case. undefined, need_to_show and never_show are the only accepted names.
         */
        public enum ConsentManagerShowStrategy {
            undefined, need_to_show, never_show
        }

        /**
         * Design flags for ads, exposed as public final fields instead of getters, plus one getter
         * that returns the disclaimer duration under another name.
         */
        public static class DesignConfig {

            public final boolean showClose;
            public final boolean useSquareIcon;
            public final boolean useColoredBg;
            public final boolean isAdsIconBackgroundEnabled;
            public final boolean isButtonForMtMultiformatEnabled;
            /**
             * An int stored as passed. getLegalInfoShowDuration returns this same field.
             */
            public final int showDisclaimerDuration;
            public final boolean moveDescriptionToSeparateLine;
            /**
             * Whether the big banner shows its close (question mark) button once loaded: the
             * configured showClose.
             */
            public final boolean showQuestionMark;

            public DesignConfig(boolean showClose,
                                boolean useSquareIcon,
                                boolean useColoredBg,
                                boolean isAdsIconBackgroundEnabled,
                                boolean isButtonForMtMultiformatEnabled,
                                int showDisclaimerDuration,
                                boolean moveDescriptionToSeparateLine) {
                this.moveDescriptionToSeparateLine = moveDescriptionToSeparateLine;
                this.showClose = showClose;
                // showQuestionMark is not a separate input: the constructor always copies
                // showClose into it, so the two fields never differ.
                this.showQuestionMark = showClose;
                this.useSquareIcon = useSquareIcon;
                this.useColoredBg = useColoredBg;
                this.isAdsIconBackgroundEnabled = isAdsIconBackgroundEnabled;
                this.isButtonForMtMultiformatEnabled = isButtonForMtMultiformatEnabled;
                this.showDisclaimerDuration = showDisclaimerDuration;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                DesignConfig that = (DesignConfig) o;
                return showClose == that.showClose
                        && useSquareIcon == that.useSquareIcon
                        && useColoredBg == that.useColoredBg
                        && isAdsIconBackgroundEnabled == that.isAdsIconBackgroundEnabled
                        && showDisclaimerDuration == that.showDisclaimerDuration
                        && isButtonForMtMultiformatEnabled == that.isButtonForMtMultiformatEnabled;
            }

            @Override
            public int hashCode() {
                return Objects.hash(showClose, useSquareIcon, useColoredBg, isAdsIconBackgroundEnabled, isButtonForMtMultiformatEnabled, showDisclaimerDuration);
            }

            @Override
            public String toString() {
                return "DesignConfig{"
                        + "showClose=" + showClose
                        + ", useSquareIcon=" + useSquareIcon
                        + ", useColoredBg=" + useColoredBg
                        + ", isAdsIconBackgroundEnabled=" + isAdsIconBackgroundEnabled
                        + ", isButtonForMtMultiformatEnabled=" + isButtonForMtMultiformatEnabled
                        + ", showDisclaimerDuration=" + showDisclaimerDuration
                        + '}';
            }

            /**
             * Seconds the disclaimer (legal info) of an ad stays shown.
             */
            public int getLegalInfoShowDuration() {
                // Same value as the public showDisclaimerDuration field, so reading either one
                // gives the same number.
                return showDisclaimerDuration;
            }
        }

        /**
         * Layout of a multiformat ad: whether its CTA button sits next to the title.
         */
        public static class MultiformatConfig {

            /**
             * Read directly as a public final field. The class has no getter for it.
             */
            public final boolean ctaNextToTitle;

            public MultiformatConfig(boolean ctaNextToTitle) {
                this.ctaNextToTitle = ctaNextToTitle;
            }
        }

        /**
         * Consent manager settings, exposed both as public final fields and through getters with
         * different names: getId returns sdkId, getServerDomain returns domain, and getPurposes
         * returns consentStringsIds.
         */
        public static class ConsentManager {

            public final int sdkId;
            public final String domain;
            public final List<String> consentStringsIds;

            public final ConsentManagerShowStrategy showStrategy;

            public ConsentManager(int sdkId,
                                  String domain,
                                  List<String> consentStringsIds,
                                  ConsentManagerShowStrategy consentManagerShowStrategy) {
                this.sdkId = sdkId;
                this.domain = domain;
                this.consentStringsIds = consentStringsIds;
                this.showStrategy = consentManagerShowStrategy;
            }

            /**
             * Equal when the sdk id, domain, consent string id list and show strategy all match.
             * The list is compared element by element through its own equals.
             */
            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                ConsentManager that = (ConsentManager) o;
                return sdkId == that.sdkId
                        && Objects.equals(domain, that.domain)
                        && Objects.equals(consentStringsIds, that.consentStringsIds)
                        && showStrategy == that.showStrategy;
            }

            /**
             * Hashes the same four fields as equals.
             */
            @Override
            public int hashCode() {
                return Objects.hash(sdkId, domain, consentStringsIds, showStrategy);
            }

            @Override
            public String toString() {
                return "ConsentManager{"
                        + "sdkId=" + sdkId
                        + ", domain=" + domain
                        + ", showStrategy=" + showStrategy
                        + '}';
            }

            public int getId() {
                return sdkId;
            }

            public String getServerDomain() {
                return domain;
            }

            /**
             * The consent purposes the app asks for: the configured consent string ids.
             */
            public List<String> getPurposes() {
                return consentStringsIds;
            }
        }

        private final boolean useNewAdStyle;
        private final ConsentManager consentManager;
        private final DesignConfig designConfig;
        private final MyTargetCacheClearStrategy myTargetCacheClearStrategy;
        private final boolean forceFirstForegroundUpdate;
        private final boolean isHandleDataEnabled;
        private final int paramsCacheDuration;
        private final int ttlOverridden;
        private final boolean isMobileAdsInitializationEnabled;
        private final boolean isEnabledInFilteredFolder;
        private final MultiformatConfig multiformatConfig;
        private final int primaryLimit;
        private final int secondaryLimit;
        private final boolean enabled;

        public AdConfig(boolean useNewAdStyle,
                        DesignConfig designConfig,
                        ConsentManager consentManagerConfig,
                        MyTargetCacheClearStrategy myTargetCacheClearStrategy,
                        boolean forceFirstForegroundUpdate,
                        boolean isHandleDataEnabled,
                        int paramsCacheDuration,
                        int ttlOverridden,
                        boolean isMobileAdsInitializationEnabled,
                        boolean isEnabledInFilteredFolder,
                        MultiformatConfig multiformatConfig,
                        int primaryLimit,
                        int secondaryLimit,
                        boolean enabled) {
            this.multiformatConfig = multiformatConfig;
            this.primaryLimit = primaryLimit;
            this.secondaryLimit = secondaryLimit;
            this.enabled = enabled;
            this.useNewAdStyle = useNewAdStyle;
            this.designConfig = designConfig;
            // Assigned without this. because the parameter name differs from the field name. The
            // value is stored as given, null included.
            consentManager = consentManagerConfig;
            this.myTargetCacheClearStrategy = myTargetCacheClearStrategy;
            this.isHandleDataEnabled = isHandleDataEnabled;
            this.paramsCacheDuration = paramsCacheDuration;
            this.ttlOverridden = ttlOverridden;
            this.forceFirstForegroundUpdate = forceFirstForegroundUpdate;
            this.isMobileAdsInitializationEnabled = isMobileAdsInitializationEnabled;
            this.isEnabledInFilteredFolder = isEnabledInFilteredFolder;
        }

        /**
         * Returned as stored. It is null if the builder passed null, since the constructor does
         * not check it.
         */
        public ConsentManager getConsentManager() {
            return consentManager;
        }

        public DesignConfig getDesignConfig() {
            return designConfig;
        }

        public int getParamsCacheDuration() {
            return paramsCacheDuration;
        }

        public MultiformatConfig getMultiformatConfig() {
            return multiformatConfig;
        }

        /**
         * How many ads the primary slots hold.
         */
        public int getPrimaryLimit() {
            return primaryLimit;
        }

        /**
         * How many ads the secondary slots hold.
         */
        public int getSecondaryLimit() {
            return secondaryLimit;
        }

        /**
         * Whether ads are shown at all.
         */
        public boolean isEnabled() {
            return enabled;
        }

        public int getTtlOverridden() {
            return ttlOverridden;
        }

        /**
         * True for every strategy except no_cache, so preload, on_config_load and on_app_restart
         * all count. A null strategy also gives true, because null != no_cache.
         */
        public boolean isCacheClearEnabled() {
            return myTargetCacheClearStrategy != MyTargetCacheClearStrategy.no_cache;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdConfig adConfig = (AdConfig) o;
            return useNewAdStyle == adConfig.useNewAdStyle
                    && paramsCacheDuration == adConfig.paramsCacheDuration
                    && isHandleDataEnabled == adConfig.isHandleDataEnabled
                    && ttlOverridden == adConfig.ttlOverridden
                    && isMobileAdsInitializationEnabled == adConfig.isMobileAdsInitializationEnabled
                    && forceFirstForegroundUpdate == adConfig.forceFirstForegroundUpdate
                    && Objects.equals(designConfig, adConfig.designConfig)
                    && Objects.equals(consentManager, adConfig.consentManager)
                    && myTargetCacheClearStrategy == adConfig.myTargetCacheClearStrategy
                    && isEnabledInFilteredFolder == adConfig.isEnabledInFilteredFolder;
        }

        @Override
        public int hashCode() {
            return Objects.hash(useNewAdStyle, designConfig, consentManager, myTargetCacheClearStrategy, isHandleDataEnabled, paramsCacheDuration, ttlOverridden, forceFirstForegroundUpdate, isMobileAdsInitializationEnabled, isEnabledInFilteredFolder);
        }

        public boolean isEnabledInFilteredFolder() {
            return isEnabledInFilteredFolder;
        }

        public boolean isForceFirstForegroundUpdate() {
            return forceFirstForegroundUpdate;
        }

        public boolean isHandleDataEnabled() {
            return isHandleDataEnabled;
        }

        public boolean isMobileAdsInitializationEnabled() {
            return isMobileAdsInitializationEnabled;
        }

        /**
         * Only preload gives true. on_config_load has its own check below.
         */
        public boolean isPreloadStrategy() {
            return myTargetCacheClearStrategy == MyTargetCacheClearStrategy.preload;
        }

        /**
         * Only on_config_load gives true. With the two checks above a caller can tell all four
         * strategies apart: no_cache fails isCacheClearEnabled; on_app_restart passes it but fails
         * both strategy checks; the other two each pass one strategy check.
         */
        public boolean isOnConfigLoadStrategy() {
            return myTargetCacheClearStrategy == MyTargetCacheClearStrategy.on_config_load;
        }

        public boolean isUseNewAdStyle() {
            return useNewAdStyle;
        }

        /**
         * Alias of isUseNewAdStyle. Both read useNewAdStyle, so they never disagree.
         */
        public boolean isNewStyleEnabled() {
            return useNewAdStyle;
        }

        @Override
        @NonNull
        public String toString() {
            return "AdConfig{"
                    + "mUseNewAdStyle=" + useNewAdStyle
                    + ", mDesignConfig=" + designConfig
                    + ", mConsentManager=" + consentManager
                    + ", mMyTargetCacheClearStrategy=" + myTargetCacheClearStrategy
                    + ", mForceFirstForegroundUpdate=" + forceFirstForegroundUpdate
                    + ", mIsHandleDataEnabled=" + isHandleDataEnabled
                    + ", mParamsCacheDuration=" + paramsCacheDuration
                    + ", mTtlOverridden=" + ttlOverridden
                    + ", mIsMobileAdsInitializationEnabled=" + isMobileAdsInitializationEnabled
                    + ", mIsEnabledInFilteredFolder=" + isEnabledInFilteredFolder
                    + '}';
        }
    }

    /**
     * Settings for the redesigned payment plates: which plate locations are on, the map switch,
     * map zoom and URL, and how photos are loaded.
     */
    class RedesignPaymentPlatesConfig {

        /**
         * Three photo modes: off, loaded without auth, or loaded with auth.
         */
        public enum PhotosConfig {
            DISABLED, NO_AUTH, WITH_AUTH
        }

        @NonNull
        private final Set<PlateLocation> enabledLocations;
        private final boolean isMapEnabled;
        private final int mapZoom;
        @NonNull
        private final String mapUrl;
        @NonNull
        private final PhotosConfig photosConfig;

        public RedesignPaymentPlatesConfig(@NonNull Set<PlateLocation> enabledLocations,
                                           boolean isMapEnabled,
                                           int mapZoom,
                                           @NonNull String mapUrl,
                                           @NonNull PhotosConfig photosConfig) {
            this.enabledLocations = enabledLocations;
            this.isMapEnabled = isMapEnabled;
            this.mapZoom = mapZoom;
            this.mapUrl = mapUrl;
            this.photosConfig = photosConfig;
        }

        @NonNull
        public String getMapUrl() {
            return mapUrl;
        }

        public int getMapZoom() {
            return mapZoom;
        }

        @NonNull
        public PhotosConfig getPhotosConfig() {
            return photosConfig;
        }

        /**
         * Set membership: a location is on only if the configured set contains it, so an empty set
         * turns every location off.
         */
        public boolean isLocationEnabled(@NonNull PlateLocation location) {
            return enabledLocations.contains(location);
        }

        public boolean isMapEnabled() {
            return isMapEnabled;
        }

        /**
         * Compares all five fields. The fields annotated non-null are compared with equals
         * directly, so none of them may actually be null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RedesignPaymentPlatesConfig that = (RedesignPaymentPlatesConfig) o;
            return isMapEnabled == that.isMapEnabled
                    && mapZoom == that.mapZoom
                    && enabledLocations.equals(that.enabledLocations)
                    && mapUrl.equals(that.mapUrl)
                    && photosConfig == that.photosConfig;
        }

        /**
         * Hashes the same five fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabledLocations, isMapEnabled, mapZoom, mapUrl, photosConfig);
        }
    }

    /**
     * Settings for payment plates that use the platform pay button: the locations where it
     * appears, which merchants qualify, per-merchant fees, and the merchant and gateway merchant
     * ids.
     */
    class GooglePayPaymentPlatesConfig {

        /**
         * Per-merchant fee terms kept as strings, so no number parsing happens here. The
         * percentage and the minimum amount reach callers exactly as configured.
         */
        public static class Fee {
            @NonNull
            private final String merchantId;
            @NonNull
            private final String feePercentage;
            @NonNull
            private final String minFeeAmount;

            public Fee(@NonNull String merchantId, @NonNull String feePercentage, @NonNull String minFeeAmount) {
                this.merchantId = merchantId;
                this.feePercentage = feePercentage;
                this.minFeeAmount = minFeeAmount;
            }

            @NonNull
            public String getFeePercentage() {
                return feePercentage;
            }

            @NonNull
            public String getMerchantId() {
                return merchantId;
            }

            @NonNull
            public String getMinFeeAmount() {
                return minFeeAmount;
            }

            /**
             * Equal when the merchant id, percentage and minimum amount match as strings, so 1.0
             * and 1.00 count as different fees.
             */
            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (o == null || getClass( ) != o.getClass()) return false;
                Fee fee = (Fee) o;
                return merchantId.equals(fee.merchantId)
                        && feePercentage.equals(fee.feePercentage)
                        && minFeeAmount.equals(fee.minFeeAmount);
            }

            /**
             * Hashes the same three strings.
             */
            @Override
            public int hashCode() {
                return Objects.hash(merchantId, feePercentage, minFeeAmount);
            }
        }

        @NonNull
        private final Set<PlateLocation> enabledLocations;
        private final boolean forceGooglePayButton;
        private final boolean allowCreditCardFallback;
        @NonNull
        private final String merchantId;
        @NonNull
        private final String gatewayMerchantId;
        @NonNull
        private final MerchantsFilter merchantsFilter;
        @NonNull
        private final Set<Pattern> customFilterMerchants;
        @NonNull
        private final Set<Pattern> supportedVisaMerchants;
        @NonNull
        private final Set<Pattern> merchantsRequiredSubject;
        @NonNull
        private final List<Fee> localFee;

        public GooglePayPaymentPlatesConfig(@NonNull Set<PlateLocation> enabledLocations,
                                            boolean forceGooglePayButton,
                                            boolean allowCreditCardFallback,
                                            @NonNull String merchantId,
                                            @NonNull String gatewayMerchantId,
                                            @NonNull MerchantsFilter merchantsFilter,
                                            @NonNull Set<Pattern> customFilterMerchants,
                                            @NonNull Set<Pattern> supportedVisaMerchants,
                                            @NonNull Set<Pattern> merchantsRequiredSubject,
                                            @NonNull List<Fee> localFee) {
            this.enabledLocations = enabledLocations;
            this.forceGooglePayButton = forceGooglePayButton;
            this.allowCreditCardFallback = allowCreditCardFallback;
            this.merchantId = merchantId;
            this.gatewayMerchantId = gatewayMerchantId;
            this.merchantsFilter = merchantsFilter;
            this.customFilterMerchants = customFilterMerchants;
            this.supportedVisaMerchants = supportedVisaMerchants;
            this.merchantsRequiredSubject = merchantsRequiredSubject;
            // localFee is copied into a new ArrayList, so later changes to the caller's list do
            // not reach this config. The pattern sets and the locations are kept as the caller's
            // own objects.
            this.localFee = new ArrayList<>(localFee);
        }

        /**
         * Decides by merchantsFilter. ALL admits everyone; WHITE_LIST admits only merchants that
         * match one of customFilterMerchants; BLACK_LIST admits everyone who matches none of them.
         * With an empty pattern set, WHITE_LIST admits nobody and BLACK_LIST admits everybody.
         */
        private boolean isMerchantAllowed(@NonNull String merchant) {
            switch (merchantsFilter) {
                case ALL:
                    return true;
                case WHITE_LIST:
                    return matchesAnyPattern(customFilterMerchants, merchant);
                case BLACK_LIST:
                    return !matchesAnyPattern(customFilterMerchants, merchant);
                // The three cases above cover every current constant. Any value outside them falls
                // here and denies the merchant.
                default:
                    return false;
            }
        }

        /**
         * Uses matches(), which requires the whole merchant string to match. The pattern shop.*
         * admits shop42 but not myshop, because partial matches do not count. The scan stops at
         * the first pattern that matches.
         */
        private boolean matchesAnyPattern(Set<Pattern> patterns, String merchant) {
            for(Pattern pattern: patterns) {
                if (pattern.matcher(merchant).matches()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True when the merchant fully matches any of the configured patterns. An empty merchant
         * is rejected before the loop, so even a pattern such as .* cannot admit it.
         */
        public boolean isSupportedVisaMerchant(@NonNull String merchant) {
            if (merchant.isEmpty()) {
                return false;
            }
            for(Pattern pattern: supportedVisaMerchants) {
                if (pattern.matcher(merchant).matches()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Linear search for the first fee whose merchant id equals the merchant exactly and
         * case-sensitively. Returns null when none matches; if several fees share an id, the
         * earliest entry wins.
         */
        @Nullable
        public Fee getFee(@NonNull String merchant) {
            for(Fee fee: localFee) {
                if (merchant.equals(fee.getMerchantId())) {
                    return fee;
                }
            }
            return null;
        }

        @NonNull
        public String getGatewayMerchantId() {
            return gatewayMerchantId;
        }

        @NonNull
        public String getMerchantId() {
            return merchantId;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GooglePayPaymentPlatesConfig that = (GooglePayPaymentPlatesConfig) o;
            return !(!enabledLocations.equals(that.enabledLocations)
                    || forceGooglePayButton != that.forceGooglePayButton
                    || !merchantId.equals(that.merchantId)
                    || !gatewayMerchantId.equals(that.gatewayMerchantId)
                    || merchantsFilter != that.merchantsFilter
                    || !customFilterMerchants.equals(that.customFilterMerchants)
                    || !supportedVisaMerchants.equals(that.supportedVisaMerchants)
                    || !localFee.equals(that.localFee));
        }

        public boolean isAllowCreditCardFallback() {
            return allowCreditCardFallback;
        }

        /**
         * Two gates, in this order: the location must be in enabledLocations, and then the
         * merchant must pass isMerchantAllowed. Example: with only MAIL_READ enabled and filter
         * ALL, INSIDE_THREAD gives false for every merchant.
         */
        public boolean isGooglePayAvailable(@NonNull String merchant, @NonNull PlateLocation location) {
            if (enabledLocations.contains(location)) {
                return isMerchantAllowed(merchant);
            }
            return false;
        }

        public boolean isForceGooglePayButton() {
            return forceGooglePayButton;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabledLocations, forceGooglePayButton, merchantId, gatewayMerchantId, merchantsFilter, customFilterMerchants, supportedVisaMerchants, localFee);
        }

        /**
         * Same full-match rule as the check above, applied to merchantsRequiredSubject. An empty
         * merchant gives false before any pattern is tried.
         */
        public boolean isMerchantRequiringSubject(@NonNull String merchant) {
            if (merchant.isEmpty()) {
                return false;
            }
            for(Pattern pattern: merchantsRequiredSubject) {
                if (pattern.matcher(merchant).matches()) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * The places a payment plate can appear. Both payment plate configs in this file turn features
     * on per place by set membership on these values.
     */
    enum PlateLocation {
        MAILS_LIST, MAIL_READ, INSIDE_THREAD
    }

    /**
     * Filter modes read by GooglePayPaymentPlatesConfig.isMerchantAllowed in this file.
     */
    enum MerchantsFilter {
        ALL, WHITE_LIST, BLACK_LIST
    }

    /**
     * Prefetch delay per folder: a default in milliseconds plus per-folder overrides keyed by
     * folder id.
     */
    class PrefetcherDelayConfig {

        private final long defaultDelayInMs;
        @NonNull
        private final Map<Long, Long> customFolderDelays;

        public PrefetcherDelayConfig(long defaultDelayInMs, @NonNull Map<Long, Long> customFolderDelays) {
            this.defaultDelayInMs = defaultDelayInMs;
            this.customFolderDelays = customFolderDelays;
        }

        /**
         * Looks for an override first and falls back to the default. Example: with overrides {5:
         * 1000} and a default of 300, folder 5 gets 1000 and folder 7 gets 300. The long argument
         * is boxed to a Long key for the lookup.
         */
        public long getDelay(long folderId) {
            if (customFolderDelays.containsKey(folderId)) {
                // The stored Long is unboxed on return, so every override value in the map must be
                // non-null.
                return customFolderDelays.get(folderId);
            }
            return defaultDelayInMs;
        }

        /**
         * Equal when the default and the whole override map match, the map compared entry by
         * entry.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PrefetcherDelayConfig that = (PrefetcherDelayConfig) o;
            return defaultDelayInMs == that.defaultDelayInMs && customFolderDelays.equals(that.customFolderDelays);
        }

        /**
         * Hashes the same two fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(defaultDelayInMs, customFolderDelays);
        }

    }

    /**
     * Trusted-sender mail settings: a master switch plus one flag set for BIMI-marked senders and
     * one for official senders.
     */
    class TrustedMailConfig {

        private boolean enabled;
        @NonNull
        private BimiFlagsConfig bimiConfig;
        @NonNull
        private OfficialFlagsConfig officialConfig;

        public TrustedMailConfig(boolean enabled, @NonNull BimiFlagsConfig bimiConfig, @NonNull OfficialFlagsConfig officialConfig) {
            this.enabled = enabled;
            this.bimiConfig = bimiConfig;
            this.officialConfig = officialConfig;
        }

        @NonNull
        public BimiFlagsConfig getBimiConfig() {
            return bimiConfig;
        }

        @NonNull
        public OfficialFlagsConfig getOfficialConfig() {
            return officialConfig;
        }

        /**
         * && binds tighter than ||, so this is true when the BIMI block is on in the list and
         * highlights important mail, or when the official block is on in the list and highlights
         * official mail. Example: BIMI list and highlight on gives true even if both official
         * flags are off. The master switch is not consulted here.
         */
        public boolean isHighlighed() {
            // Reads the nested configs' private fields directly. Java allows this because all of
            // these classes are nested in the same top-level type.
            return bimiConfig.isEnabledOnList && bimiConfig.isBimiImportantHighlighted ||
                    officialConfig.isEnabledOnList && officialConfig.isOfficialHighlighted;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Compares the master switch first and returns early on a mismatch, then compares both
         * nested flag sets through their own equals.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TrustedMailConfig that = (TrustedMailConfig) o;
            if (enabled != that.enabled) return false;
            if (!bimiConfig.equals(that.bimiConfig)) return false;
            return officialConfig.equals(that.officialConfig);
        }

        /**
         * Hashes the switch and both nested configs, the same fields equals uses.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabled, bimiConfig, officialConfig);
        }

        /**
         * Flags for official senders: shown in the list, shown in the open letter, highlight of
         * official mail, highlight of official newsletter mail, and a meta-thread sign-in/off
         * setting.
         */
        public static class OfficialFlagsConfig {

            private boolean isEnabledOnList;
            private boolean isEnabledOnReadMail;
            private boolean isOfficialHighlighted;
            private boolean isOfficialNewsletterHighlighted;
            private boolean isShowSignInOffNewsMetathread;

            public OfficialFlagsConfig(boolean isEnabledOnList, boolean isEnabledOnReadMail, boolean isOfficialHighlighted, boolean isOfficialNewsletterHighlighted,
                                       boolean isShowSignInOffNewsMetathread) {

                this.isEnabledOnList = isEnabledOnList;
                this.isEnabledOnReadMail = isEnabledOnReadMail;
                this.isOfficialHighlighted = isOfficialHighlighted;
                this.isOfficialNewsletterHighlighted = isOfficialNewsletterHighlighted;
                this.isShowSignInOffNewsMetathread = isShowSignInOffNewsMetathread;
            }

            public boolean isEnabledOnList() {
                return isEnabledOnList;
            }

            public boolean isEnabledOnReadMail() {
                return isEnabledOnReadMail;
            }

            public boolean isOfficialHighlighted() {
                return isOfficialHighlighted;
            }

            /**
             * Equal only when all five flags match.
             */
            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                OfficialFlagsConfig that = (OfficialFlagsConfig) o;
                return isEnabledOnList == that.isEnabledOnList
                        && isEnabledOnReadMail == that.isEnabledOnReadMail
                        && isOfficialHighlighted == that.isOfficialHighlighted
                        && isOfficialNewsletterHighlighted == that.isOfficialNewsletterHighlighted
                        && isShowSignInOffNewsMetathread == that.isShowSignInOffNewsMetathread;
            }

            public boolean isShowSignInOffNewsMetathread() {
                return isShowSignInOffNewsMetathread;
            }

            /**
             * Hashes the same five flags as equals.
             */
            @Override
            public int hashCode() {
                return Objects.hash(isEnabledOnList, isEnabledOnReadMail, isOfficialHighlighted, isOfficialNewsletterHighlighted, isShowSignInOffNewsMetathread);
            }

        }

        /**
         * Flags for BIMI-marked senders: shown in the list, shown in the open letter, and whether
         * important ones are highlighted.
         */
        public static class BimiFlagsConfig {

            private boolean isEnabledOnList;
            private boolean isEnabledOnReadMail;
            private boolean isBimiImportantHighlighted;

            public BimiFlagsConfig(boolean isEnabledOnList, boolean isEnabledOnReadMail, boolean isBimiImportantHighlighted) {
                this.isEnabledOnList = isEnabledOnList;
                this.isEnabledOnReadMail = isEnabledOnReadMail;
                this.isBimiImportantHighlighted = isBimiImportantHighlighted;
            }

            public boolean isBimiImportantHighlighted() {
                return isBimiImportantHighlighted;
            }

            public boolean isEnabledOnList() {
                return isEnabledOnList;
            }

            public boolean isEnabledOnReadMail() {
                return isEnabledOnReadMail;
            }

            /**
             * Equal only when all three flags match.
             */
            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                BimiFlagsConfig that = (BimiFlagsConfig) o;
                return isEnabledOnList == that.isEnabledOnList
                        && isEnabledOnReadMail == that.isEnabledOnReadMail
                        && isBimiImportantHighlighted == that.isBimiImportantHighlighted;
            }

            /**
             * Hashes the same three flags as equals.
             */
            @Override
            public int hashCode() {
                return Objects.hash(isEnabledOnList, isEnabledOnReadMail, isBimiImportantHighlighted);
            }

        }

    }

    /**
     * Phishing warning settings: whether the plate shows, which wording it uses, whether the
     * address is highlighted, and whether the sender address is shown.
     */
    class PhishingConfig {

        private final boolean plateEnabled;
        private final PlateTextVariant plateTextVariant;
        private final boolean highlightEmailEnabled;
        private final boolean showSenderEmail;

        public PhishingConfig(boolean plateEnabled, PlateTextVariant plateTextVariant, boolean highlightEmailEnabled,
                              boolean showSenderEmail) {
            this.plateEnabled = plateEnabled;
            this.plateTextVariant = plateTextVariant;
            this.highlightEmailEnabled = highlightEmailEnabled;
            this.showSenderEmail = showSenderEmail;
        }

        /**
         * Whether the letter screen shows the sender's address next to the name.
         */
        public boolean isShowSenderEmail() {
            return showSenderEmail;
        }

        public PlateTextVariant getPlateTextVariant() {
            return plateTextVariant;
        }

        public boolean isHighlightEmailEnabled() {
            return highlightEmailEnabled;
        }

        public boolean isPlateEnabled() {
            return plateEnabled;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PhishingConfig that = (PhishingConfig) o;
            if (plateEnabled != that.plateEnabled) return false;
            if (highlightEmailEnabled != that.highlightEmailEnabled) return false;
            return plateTextVariant == that.plateTextVariant;
        }

        @Override
        public int hashCode() {
            return Objects.hash(plateEnabled, plateTextVariant, highlightEmailEnabled);
        }

        /**
         * Two wordings for the plate. getPlateTextVariant returns the chosen one exactly as
         * stored.
         */
        public enum PlateTextVariant {
            DANGEROUS, FRAUDULENT
        }
    }

    /**
     * Shrink settings: a switch, three int timings, an attachment size limit in megabytes, and a
     * soft-mode period in days.
     */
    class ShrinkConfig {

        private final boolean isEnabled;
        private final int timeToRestart;
        private final int timePeriod;
        private final int timeFlex;
        /**
         * These two fields are non-final, but nothing reassigns them after construction.
         */
        private int shrinkAttachmentsLimitSizeMb;
        private int shrinkSoftModePeriodInDays;

        public ShrinkConfig(boolean isEnabled,
                            int timeToRestart,
                            int timePeriod,
                            int timeFlex,
                            int shrinkAttachmentsLimitSizeMb,
                            int shrinkSoftModePeriodInDays) {
            this.isEnabled = isEnabled;
            this.timeToRestart = timeToRestart;
            this.timePeriod = timePeriod;
            this.timeFlex = timeFlex;
            this.shrinkAttachmentsLimitSizeMb = shrinkAttachmentsLimitSizeMb;
            this.shrinkSoftModePeriodInDays = shrinkSoftModePeriodInDays;
        }

        public int getShrinkAttachmentsLimitSizeMb() {
            return shrinkAttachmentsLimitSizeMb;
        }

        public int getShrinkSoftModePeriodInDays() {
            return shrinkSoftModePeriodInDays;
        }

        public int getTimeFlex() {
            return timeFlex;
        }

        public int getTimePeriod() {
            return timePeriod;
        }

        public int getTimeToRestart() {
            return timeToRestart;
        }

        /**
         * Equal only when all six fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ShrinkConfig that = (ShrinkConfig) o;
            return isEnabled == that.isEnabled
                    && timeToRestart == that.timeToRestart
                    && timePeriod == that.timePeriod
                    && timeFlex == that.timeFlex
                    && shrinkAttachmentsLimitSizeMb == that.shrinkAttachmentsLimitSizeMb
                    && shrinkSoftModePeriodInDays == that.shrinkSoftModePeriodInDays;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Hashes the same six fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, timeToRestart, timePeriod, timeFlex, shrinkAttachmentsLimitSizeMb, shrinkSoftModePeriodInDays);
        }
    }

    /**
     * Social sign-in settings: the vkconnect host and scopes, sign-up and login switches, and
     * several registration flags.
     */
    class SocialLoginConfig {

        private final String vkconnectHost;
        private final boolean vkconnectSignupEnabled;
        private final boolean vkconnectLoginEnabled;
        private final String vkconnectScopes;
        private final boolean twoFactorBind;
        private final boolean isSuperAppkitEnabled;
        private final boolean isOneTapEnabled;
        private final boolean isForceVkRegEnabled;
        private final boolean isVkRegWithOnlyEmail;
        private final boolean isVkRegWithFullData;

        public SocialLoginConfig(String vkconnectHost,
                                 boolean vkconnectSignupEnabled,
                                 boolean vkconnectLoginEnabled,
                                 String vkconnectScopes,
                                 boolean twoFactorBind,
                                 boolean isSuperAppkitEnabled,
                                 boolean isOneTapEnabled,
                                 boolean isForceVkRegEnabled,
                                 boolean isVkRegWithOnlyEmail,
                                 boolean isVkRegWithFullData) {
            this.vkconnectHost = vkconnectHost;
            this.vkconnectSignupEnabled = vkconnectSignupEnabled;
            this.vkconnectLoginEnabled = vkconnectLoginEnabled;
            this.vkconnectScopes = vkconnectScopes;
            this.twoFactorBind = twoFactorBind;
            this.isSuperAppkitEnabled = isSuperAppkitEnabled;
            this.isOneTapEnabled = isOneTapEnabled;
            this.isForceVkRegEnabled = isForceVkRegEnabled;
            this.isVkRegWithOnlyEmail = isVkRegWithOnlyEmail;
            this.isVkRegWithFullData = isVkRegWithFullData;
        }

        public String getVkconnectHost() {
            return vkconnectHost;
        }

        public String getVkconnectScopes() {
            return vkconnectScopes;
        }

        public boolean isTwoFactorBind() {
            return twoFactorBind;
        }

        public boolean isForceVkRegEnabled() {
            return isForceVkRegEnabled;
        }

        public boolean isOneTapEnabled() {
            return isOneTapEnabled;
        }

        /**
         * Compares the fields one at a time and returns false at the first mismatch. The two
         * strings go through Objects.equals, so either may be null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SocialLoginConfig that = (SocialLoginConfig) o;
            if (!Objects.equals(vkconnectHost, that.vkconnectHost)) return false;
            if (vkconnectSignupEnabled != that.vkconnectSignupEnabled) return false;
            if (vkconnectLoginEnabled != that.vkconnectLoginEnabled) return false;
            if (twoFactorBind != that.twoFactorBind) return false;
            if (isSuperAppkitEnabled != that.isSuperAppkitEnabled) return false;
            if (isOneTapEnabled != that.isOneTapEnabled) return false;
            if (isForceVkRegEnabled != that.isForceVkRegEnabled) return false;
            if (isVkRegWithOnlyEmail != that.isVkRegWithOnlyEmail) return false;
            if (isVkRegWithFullData != that.isVkRegWithFullData) return false;
            return Objects.equals(vkconnectScopes, that.vkconnectScopes);
        }

        public boolean isSuperAppkitEnabled() {
            return isSuperAppkitEnabled;
        }

        public boolean isVkconnectLoginEnabled() {
            return vkconnectLoginEnabled;
        }

        public boolean isVkconnectSignupEnabled() {
            return vkconnectSignupEnabled;
        }

        /**
         * Hashes the same ten fields that equals checks.
         */
        @Override
        public int hashCode() {
            return Objects.hash(vkconnectHost, vkconnectSignupEnabled, vkconnectLoginEnabled, twoFactorBind, vkconnectScopes, isSuperAppkitEnabled, isOneTapEnabled, isForceVkRegEnabled, isVkRegWithOnlyEmail, isVkRegWithFullData);
        }

        public boolean isVkRegWithFullData() {
            return isVkRegWithFullData;
        }

        public boolean isVkRegWithOnlyEmail() {
            return isVkRegWithOnlyEmail;
        }
    }

    /**
     * Contact-card actions: a primary and a secondary action, plus one list of additional actions
     * and one for the more-options menu.
     */
    class ActionsConfig {

        private final Action primaryAction;
        private final Action secondaryAction;
        @NonNull
        private final List<Action> additionalActions;
        @NonNull
        private final List<Action> moreOptionActions;

        public ActionsConfig(Action primaryAction,
                             Action secondaryAction,
                             @NonNull List<Action> additionalActions,
                             @NonNull List<Action> moreOptionActions) {
            this.primaryAction = primaryAction;
            this.secondaryAction = secondaryAction;
            this.additionalActions = additionalActions;
            this.moreOptionActions = moreOptionActions;
        }

        /**
         * Maps configuration strings to action singletons, case-sensitively: write gives
         * Action.WriteEmail.INSTANCE, while Write or any unknown string gives null. A null
         * argument throws NullPointerException, because a switch on a String dereferences it.
         */
        public static Action parseAction(String actionString) {
            switch (actionString) {
                case "video_call":
                    return Action.VideoCall.INSTANCE;
                case "voice_call":
                    return Action.VoiceCall.INSTANCE;
                case "notification_on":
                    return Action.TurnOnNotification.INSTANCE;
                case "save_contact":
                    return Action.SaveContact.INSTANCE;
                case "write":
                    return Action.WriteEmail.INSTANCE;
                case "notification_off":
                    return Action.TurnOffNotification.INSTANCE;
                case "add_filter":
                    return Action.AddFilter.INSTANCE;
                // Unknown strings yield null instead of an error, so callers building action lists
                // from parsed values have to drop nulls themselves.
                default:
                    return null;
            }
        }

        public List<Action> getAdditionalActions() {
            return additionalActions;
        }

        public List<Action> getMoreOptionActions() {
            return moreOptionActions;
        }

        public Action getPrimaryAction() {
            return primaryAction;
        }

        public Action getSecondaryAction() {
            return secondaryAction;
        }

        /**
         * Single actions are compared with ==. parseAction only ever returns the shared INSTANCE
         * of each kind, so two parsed configs naming the same action compare equal. The two lists
         * go through Objects.equals.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ActionsConfig that = (ActionsConfig) o;
            return primaryAction == that.primaryAction
                    && secondaryAction == that.secondaryAction
                    && Objects.equals(additionalActions, that.additionalActions)
                    && Objects.equals(moreOptionActions, that.moreOptionActions);
        }

        /**
         * Hashes the same four values as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(primaryAction, secondaryAction, additionalActions, moreOptionActions);
        }
    }

    /**
     * Clipboard suggestions for a new mail: separate switches and TTLs for addresses and for text,
     * an expiry time, and the supported keyboards given as patterns.
     */
    class NewMailClipboardConfig {

        private final boolean isEnabledForEmail;
        private final boolean isEnabledForText;
        private final int emailSuggestTTL;
        private final int textSuggestTTL;
        private final int expiryTime;
        private final List<Pattern> supportedKeyboards;

        public NewMailClipboardConfig(boolean isEnabledForEmail,
                                      boolean isEnabledForText,
                                      int emailSuggestTTL,
                                      int textSuggestTTL,
                                      int expiryTime,
                                      List<Pattern> supportedKeyboards) {

            this.isEnabledForEmail = isEnabledForEmail;
            this.isEnabledForText = isEnabledForText;
            this.emailSuggestTTL = emailSuggestTTL;
            this.textSuggestTTL = textSuggestTTL;
            this.expiryTime = expiryTime;
            this.supportedKeyboards = supportedKeyboards;
        }

        public int getEmailSuggestTTL() {
            return emailSuggestTTL;
        }

        public int getExpiryTime() {
            return expiryTime;
        }

        public List<Pattern> getSupportedKeyboards() {
            return supportedKeyboards;
        }

        public int getTextSuggestTTL() {
            return textSuggestTTL;
        }

        public boolean isEnabledForEmail() {
            return isEnabledForEmail;
        }

        /**
         * Equal only when all six fields match. Pattern does not override equals, so the keyboard
         * lists match only when both hold the very same Pattern objects in the same order.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NewMailClipboardConfig that = (NewMailClipboardConfig) o;
            return isEnabledForEmail == that.isEnabledForEmail
                    && isEnabledForText == that.isEnabledForText
                    && emailSuggestTTL == that.emailSuggestTTL
                    && textSuggestTTL == that.textSuggestTTL
                    && expiryTime == that.expiryTime
                    && supportedKeyboards.equals(that.supportedKeyboards);
        }

        public boolean isEnabledForText() {
            return isEnabledForText;
        }

        /**
         * Hashes the same six fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabledForEmail, isEnabledForText, emailSuggestTTL, textSuggestTTL, expiryTime, supportedKeyboards);
        }

    }

    /**
     * QR sign-in settings: a web auth switch, two warning switches, and a help URL.
     */
    class QrAuthConfig {

        private final boolean webAuthEnabled;
        private final boolean showConfirmWarning;
        private final boolean showDomainWarning;
        private final String helpUrl;

        public QrAuthConfig(boolean webAuthEnabled, boolean showConfirmWarning, boolean showDomainWarning, String helpUrl) {
            this.webAuthEnabled = webAuthEnabled;
            this.showConfirmWarning = showConfirmWarning;
            this.showDomainWarning = showDomainWarning;
            this.helpUrl = helpUrl;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public boolean isShowConfirmWarning() {
            return showConfirmWarning;
        }

        public boolean isShowDomainWarning() {
            return showDomainWarning;
        }

        public boolean isWebAuthEnabled() {
            return webAuthEnabled;
        }

    }

    /**
     * Settings for the to-myself meta thread: whether it shows in settings, a subject length limit
     * in symbols, and a maximum number of subject lines.
     */
    class ToMyselfMetaThreadConfig {

        private final boolean isEnabledInSettings;
        private final int subjectLimitInSymbols;
        private final int subjectsMaxLines;

        public ToMyselfMetaThreadConfig(boolean isEnabledInSettings, int subjectLimitInSymbols, int subjectsMaxLines) {
            this.isEnabledInSettings = isEnabledInSettings;
            this.subjectLimitInSymbols = subjectLimitInSymbols;
            this.subjectsMaxLines = subjectsMaxLines;
        }

        public int getSubjectLimitInSymbols() {
            return subjectLimitInSymbols;
        }

        public int getSubjectsMaxLines() {
            return subjectsMaxLines;
        }

        public boolean isEnabledInSettings() {
            return isEnabledInSettings;
        }

        /**
         * Equal only when all three fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ToMyselfMetaThreadConfig that = (ToMyselfMetaThreadConfig) o;
            return isEnabledInSettings == that.isEnabledInSettings
                    && subjectLimitInSymbols == that.subjectLimitInSymbols
                    && subjectsMaxLines == that.subjectsMaxLines;
        }

        /**
         * Hashes the same three fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabledInSettings, subjectLimitInSymbols, subjectsMaxLines);
        }


        /**
         * Alias of getSubjectsMaxLines, reading the same field.
         */
        public int getMaxLines() {
            return subjectsMaxLines;
        }

        /**
         * Alias of getSubjectLimitInSymbols, reading the same field.
         */
        public int getMaxSubjectLength() {
            return subjectLimitInSymbols;
        }
    }

    /**
     * Payment center settings: an account-menu switch, an unpaid-bills counter switch, a URL, two
     * maximum counts, a scanner switch, and the web view refresh mode.
     */
    class PaymentCenterSettings {

        private final boolean isEnabledInAccountMenu;
        private final boolean isUnpaidBillsCounterEnabled;
        @NonNull
        private final String url;
        private final int maxUnpaidFinesCount;
        private final int maxUnpaidBillsCount;
        private final boolean scannerEnabled;
        private final RefreshWebViewConfig refreshWebViewConfig;

        public PaymentCenterSettings(boolean isEnabledInAccountMenu,
                                     boolean isUnpaidBillsCounterEnabled,
                                     @NonNull String url,
                                     int maxUnpaidFinesCount,
                                     int maxUnpaidBillsCount,
                                     boolean scannerEnabled,
                                     RefreshWebViewConfig refreshWebViewConfig) {
            this.isEnabledInAccountMenu = isEnabledInAccountMenu;
            this.isUnpaidBillsCounterEnabled = isUnpaidBillsCounterEnabled;
            this.url = url;
            this.maxUnpaidFinesCount = maxUnpaidFinesCount;
            this.maxUnpaidBillsCount = maxUnpaidBillsCount;
            this.scannerEnabled = scannerEnabled;
            this.refreshWebViewConfig = refreshWebViewConfig;
        }

        public int getMaxUnpaidBillsCount() {
            return maxUnpaidBillsCount;
        }

        public int getMaxUnpaidFinesCount() {
            return maxUnpaidFinesCount;
        }

        @NonNull
        public String getUrl() {
            return url;
        }

        public boolean isEnabledInAccountMenu() {
            return isEnabledInAccountMenu;
        }

        /**
         * True for NATIVE_ONLY and ALL. Combined with isPostMessageRefreshEnabled: NONE turns both
         * off, ALL turns both on, and each _ONLY value turns on just its own kind. A null mode
         * gives false for both.
         */
        public boolean isNativeRefreshEnabled() {
            return refreshWebViewConfig == RefreshWebViewConfig.NATIVE_ONLY
                    || refreshWebViewConfig == RefreshWebViewConfig.ALL;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PaymentCenterSettings that = (PaymentCenterSettings) o;
            return isEnabledInAccountMenu == that.isEnabledInAccountMenu
                    && isUnpaidBillsCounterEnabled == that.isUnpaidBillsCounterEnabled
                    && maxUnpaidFinesCount == that.maxUnpaidFinesCount
                    && maxUnpaidBillsCount == that.maxUnpaidBillsCount
                    && url.equals(that.url)
                    && scannerEnabled == that.scannerEnabled;
        }

        /**
         * True for POST_MESSAGE_ONLY and ALL; the native check above gives the full mapping.
         */
        public boolean isPostMessageRefreshEnabled() {
            return refreshWebViewConfig == RefreshWebViewConfig.POST_MESSAGE_ONLY
                    || refreshWebViewConfig == RefreshWebViewConfig.ALL;
        }

        public boolean isScannerEnabled() {
            return scannerEnabled;
        }

        public boolean isUnpaidBillsCounterEnabled() {
            return isUnpaidBillsCounterEnabled;
        }

        @Override
        public int hashCode() {
            return Objects.hash(isEnabledInAccountMenu, isUnpaidBillsCounterEnabled, maxUnpaidFinesCount, maxUnpaidBillsCount, url, scannerEnabled);
        }

        /**
         * Refresh modes: none, native only, post-message only, or both.
         */
        public enum RefreshWebViewConfig {
            NONE, NATIVE_ONLY, POST_MESSAGE_ONLY, ALL
        }
    }

    /**
     * New email pop-up settings: a main switch, switches for the to-myself, new task and new event
     * entries, and a contact count.
     */
    class NewEmailPopupConfig {

        private final boolean isEnabled;
        private final boolean isEmailToMyselfEnabled;
        private final boolean isCreateNewTaskEnabled;
        private final boolean isCreateNewEventEnabled;
        private final int contactsCount;

        public NewEmailPopupConfig(boolean isEnabled,
                                   boolean isEmailToMyselfEnabled,
                                   boolean isCreateNewTaskEnabled,
                                   boolean isCreateNewEventEnabled,
                                   int contactsCount) {
            this.isEnabled = isEnabled;
            this.isEmailToMyselfEnabled = isEmailToMyselfEnabled;
            this.isCreateNewTaskEnabled = isCreateNewTaskEnabled;
            this.isCreateNewEventEnabled = isCreateNewEventEnabled;
            this.contactsCount = contactsCount;
        }

        public int getContactsCount() {
            return contactsCount;
        }

        public boolean isCreateNewEventEnabled() {
            return isCreateNewEventEnabled;
        }

        public boolean isCreateNewTaskEnabled() {
            return isCreateNewTaskEnabled;
        }

        public boolean isEmailToMyselfEnabled() {
            return isEmailToMyselfEnabled;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Equal only when all five fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NewEmailPopupConfig that = (NewEmailPopupConfig) o;
            return isEnabled == that.isEnabled
                    && isEmailToMyselfEnabled == that.isEmailToMyselfEnabled
                    && isCreateNewTaskEnabled == that.isCreateNewTaskEnabled
                    && isCreateNewEventEnabled == that.isCreateNewEventEnabled
                    && contactsCount == that.contactsCount;
        }

        /**
         * Hashes the same five fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, isEmailToMyselfEnabled, isCreateNewTaskEnabled, isCreateNewEventEnabled, contactsCount);
        }
    }

    /**
     * Email-to-myself suggestion settings for the drop-down list and for the address book.
     */
    class EmailToMyselfSuggestionsConfig {

        private final boolean isDropDownListEnabled;
        private final boolean isAddressBookEnabled;
        private final boolean isEmailLineForcedInDropDown;
        private final boolean showEmailLineInAddressBook;

        public EmailToMyselfSuggestionsConfig(boolean isDropDownListEnabled,
                                              boolean isAddressBookEnabled,
                                              boolean isEmailLineForcedInDropDown,
                                              boolean showEmailLineInAddressBook) {
            this.isDropDownListEnabled = isDropDownListEnabled;
            this.isAddressBookEnabled = isAddressBookEnabled;
            this.isEmailLineForcedInDropDown = isEmailLineForcedInDropDown;
            this.showEmailLineInAddressBook = showEmailLineInAddressBook;
        }

        public boolean isAddressBookEnabled() {
            return isAddressBookEnabled;
        }

        public boolean isDropDownListEnabled() {
            return isDropDownListEnabled;
        }

        public boolean isEmailLineForcedInDropDown() {
            return isEmailLineForcedInDropDown;
        }

        public boolean shouldShowEmailLineInAddressBook() {
            return showEmailLineInAddressBook;
        }

        /**
         * Equal only when all four flags match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EmailToMyselfSuggestionsConfig that = (EmailToMyselfSuggestionsConfig) o;
            return isDropDownListEnabled == that.isDropDownListEnabled
                    && isAddressBookEnabled == that.isAddressBookEnabled
                    && isEmailLineForcedInDropDown == that.isEmailLineForcedInDropDown
                    && showEmailLineInAddressBook == that.showEmailLineInAddressBook;
        }

        /**
         * Hashes the same four flags as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isDropDownListEnabled, isAddressBookEnabled, isEmailLineForcedInDropDown, showEmailLineInAddressBook);
        }
    }

    /**
     * Payment plates in the mail list: enabled plates, preview and map switches, map zoom and URL,
     * a close button switch, and merchant allow and exclude sets.
     */
    class MailsListPaymentPlatesConfig {

        @NonNull
        private final Set<PayFromLetterPlate> enabledPlates;
        private final boolean isPreviewImageEnabled;
        private final boolean isMapEnabled;
        private final int mapZoom;
        @NonNull
        private final String mapUrl;
        private final boolean isCloseButtonEnabled;
        @NonNull
        private final Set<String> allowedMerchants;
        @NonNull
        private final Set<String> excludedMerchants;

        public MailsListPaymentPlatesConfig(@NonNull Set<PayFromLetterPlate> enabledPlates,
                                            boolean isPreviewImageEnabled,
                                            boolean isMapEnabled,
                                            int mapZoom,
                                            @NonNull String mapUrl,
                                            boolean isCloseButtonEnabled,
                                            @NonNull Set<String> allowedMerchants,
                                            @NonNull Set<String> excludedMerchants) {
            this.enabledPlates = enabledPlates;
            this.isPreviewImageEnabled = isPreviewImageEnabled;
            this.isMapEnabled = isMapEnabled;
            this.mapZoom = mapZoom;
            this.mapUrl = mapUrl;
            this.isCloseButtonEnabled = isCloseButtonEnabled;
            this.allowedMerchants = allowedMerchants;
            this.excludedMerchants = excludedMerchants;
        }

        @NonNull
        public String getMapUrl() {
            return mapUrl;
        }

        public int getMapZoom() {
            return mapZoom;
        }

        public boolean isCloseButtonEnabled() {
            return isCloseButtonEnabled;
        }

        public boolean isMapEnabled() {
            return isMapEnabled;
        }

        // An empty allow list permits every merchant
        public boolean isMerchantAllowed(@NonNull String merchant) {
            // Exact, case-sensitive membership. Example: allowed {shop} admits shop but not Shop,
            // while allowed {} admits both.
            return allowedMerchants.isEmpty() || allowedMerchants.contains(merchant);
        }

        /**
         * Compares all eight fields, with the three sets compared element by element.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MailsListPaymentPlatesConfig that = (MailsListPaymentPlatesConfig) o;
            return isPreviewImageEnabled == that.isPreviewImageEnabled
                    && isMapEnabled == that.isMapEnabled
                    && mapZoom == that.mapZoom
                    && isCloseButtonEnabled == that.isCloseButtonEnabled
                    && mapUrl.equals(that.mapUrl)
                    && enabledPlates.equals(that.enabledPlates)
                    && allowedMerchants.equals(that.allowedMerchants)
                    && excludedMerchants.equals(that.excludedMerchants);
        }

        /**
         * An empty exclude set excludes nobody; otherwise the test is exact membership. Allow and
         * exclude are separate checks: with allowed {} and excluded {x}, x passes
         * isMerchantAllowed and also counts as excluded, so callers decide which answer wins.
         */
        public boolean isMerchantExcluded(@NonNull String merchant) {
            return !excludedMerchants.isEmpty() && excludedMerchants.contains(merchant);
        }

        /**
         * Set membership on the enabled plates, so an empty set disables every plate.
         */
        public boolean isPlateEnabled(@NonNull PayFromLetterPlate plate) {
            return enabledPlates.contains(plate);
        }

        public boolean isPreviewImageEnabled() {
            return isPreviewImageEnabled;
        }

        /**
         * Hashes the same eight fields that equals compares.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabledPlates, isPreviewImageEnabled, isCloseButtonEnabled, isMapEnabled, mapUrl, mapZoom, allowedMerchants, excludedMerchants);
        }
    }

    /**
     * Handlers for internal API calls, each tied to the activity class it opens. Every constant
     * must supply its own shouldOpenInNewTask.
     */
    enum InternalApiHandler {
        /**
         * PAYMENTS is tied to PaymentActivity and always answers false, whatever configuration is
         * passed in.
         */
        PAYMENTS(PaymentActivity.class) {
            @Override
            public boolean shouldOpenInNewTask(Configuration configuration) {
                return false;
            }
        };

        /**
         * A raw Class type, so getActivityClass returns Class without a type argument.
         */
        private final Class mActivityClass;

        InternalApiHandler(Class clazz) {
            mActivityClass = clazz;
        }

        public Class getActivityClass() {
            return mActivityClass;
        }

        /**
         * Abstract, so a new constant that lacks a body implementing this method does not compile.
         */
        public abstract boolean shouldOpenInNewTask(Configuration configuration);
    }

    /**
     * Pulse settings: a UA suffix, a news limit, URL parameters, boxed flags that may be null, a
     * feed TTL, a plate item count, informer settings, a subscription settings switch, and an app
     * link.
     */
    class PulseConfig {
        @NonNull
        private final String uaSuffix;
        private final int newsLimit;
        private final List<PulseUrlParam> urlParams;
        /**
         * Boxed Boolean and Long, so these three fields can be null as well as hold a value.
         * Callers that unbox them have to check for null first.
         */
        private final Boolean isAlphaEnabled;
        private final Boolean isAdsEnabled;
        private final Long feedTtl;
        private final int plateProviderItemsCount;
        private final boolean isOlympiadInformerEnabled;
        @Nullable
        private final String olympiadInformerUrl;
        private final boolean isSubscriptionSettingsEnabled;
        private final String appLink;

        public PulseConfig(@NonNull String UASuffix,
                           int newsLimit,
                           List<PulseUrlParam> urlParams,
                           Boolean isAlphaEnabled,
                           Boolean isAdsEnabled,
                           Long feedTtl,
                           int plateProviderItemsCount,
                           boolean isOlympiadInformerEnabled,
                           @Nullable String olympiadInformerUrl,
                           boolean isSubscriptionSettingsEnabled,
                           String appLink) {
            this.appLink = appLink;
            // The parameter is named UASuffix and is stored in uaSuffix without this. It must be
            // non-null, because equals calls uaSuffix.equals directly.
            uaSuffix = UASuffix;
            this.newsLimit = newsLimit;
            this.urlParams = urlParams;
            this.isAlphaEnabled = isAlphaEnabled;
            this.isAdsEnabled = isAdsEnabled;
            this.feedTtl = feedTtl;
            this.plateProviderItemsCount = plateProviderItemsCount;
            this.isOlympiadInformerEnabled = isOlympiadInformerEnabled;
            this.olympiadInformerUrl = olympiadInformerUrl;
            this.isSubscriptionSettingsEnabled = isSubscriptionSettingsEnabled;
        }

        public int getPlateProviderItemsCount() {
            return plateProviderItemsCount;
        }

        /**
         * The link that opens the Pulse app from the mail list.
         */
        public String getAppLink() {
            return appLink;
        }

        /**
         * Uses instanceof, so an instance of any PulseConfig subclass can compare equal. uaSuffix
         * is compared directly, and the nullable values go through Objects.equals.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof PulseConfig)) return false;
            PulseConfig that = (PulseConfig) o;
            return newsLimit == that.newsLimit
                    && uaSuffix.equals(that.uaSuffix)
                    && Objects.equals(urlParams, that.urlParams)
                    && Objects.equals(isAlphaEnabled, that.isAlphaEnabled)
                    && Objects.equals(isAdsEnabled, that.isAdsEnabled)
                    && Objects.equals(feedTtl, that.feedTtl)
                    && plateProviderItemsCount == that.plateProviderItemsCount
                    && Objects.equals(isOlympiadInformerEnabled, that.isOlympiadInformerEnabled)
                    && Objects.equals(olympiadInformerUrl, that.olympiadInformerUrl)
                    && Objects.equals(isSubscriptionSettingsEnabled, that.isSubscriptionSettingsEnabled);
        }

        /**
         * Hashes the same ten fields that equals compares.
         */
        @Override
        public int hashCode() {
            return Objects.hash(uaSuffix, newsLimit, urlParams, isAlphaEnabled, isAdsEnabled, feedTtl, plateProviderItemsCount, isOlympiadInformerEnabled, olympiadInformerUrl, isSubscriptionSettingsEnabled);
        }

    }

    /**
     * Web view settings: an events config, five switches, the URL schemes handled in the web view,
     * a map of inner domains, and the darkosha config.
     */
    class WebViewConfig {

        private final MailWebViewEventsConfig mailWebViewEventsConfig;
        private final boolean trustedUrlsLoadingViewEnabled;
        private final boolean thirdPartyCookiesEnabled;
        private final boolean webviewDomStorageEnabled;
        private final boolean disableServiceWorker;
        private final boolean forceDarkModeEnabled;
        private final List<String> urlSchemesForWebview;
        /**
         * Each key maps to a list of domains. The map and its lists are stored and returned as the
         * caller's own objects.
         */
        private final Map<String, List<String>> innerDomains;
        private final DarkoshaConfig darkoshaConfig;

        public WebViewConfig(MailWebViewEventsConfig mailWebViewEventsConfig,
                             boolean isTrustedUrlsLoadingViewEnabled,
                             boolean thirdPartyCookiesEnabled,
                             boolean isWebviewDomStorageEnabled,
                             boolean isDisableServiceWorker,
                             boolean isForceDarkModeEnabled,
                             List<String> urlSchemesForWebview,
                             Map<String, List<String>> innerDomains,
                             DarkoshaConfig darkoshaConfig) {
            this.mailWebViewEventsConfig = mailWebViewEventsConfig;
            this.trustedUrlsLoadingViewEnabled = isTrustedUrlsLoadingViewEnabled;
            this.thirdPartyCookiesEnabled = thirdPartyCookiesEnabled;
            this.webviewDomStorageEnabled = isWebviewDomStorageEnabled;
            this.disableServiceWorker = isDisableServiceWorker;
            this.forceDarkModeEnabled = isForceDarkModeEnabled;
            this.urlSchemesForWebview = urlSchemesForWebview;
            this.innerDomains = innerDomains;
            this.darkoshaConfig = darkoshaConfig;
        }

        public DarkoshaConfig getDarkoshaConfig() {
            return darkoshaConfig;
        }

        public Map<String, List<String>> getInnerDomains() {
            return innerDomains;
        }

        public MailWebViewEventsConfig getMailWebViewEventsConfig() {
            return mailWebViewEventsConfig;
        }

        public List<String> getUrlSchemesForWebview() {
            return urlSchemesForWebview;
        }

        public boolean isDisableServiceWorker() {
            return disableServiceWorker;
        }

        /**
         * Compares all nine fields. The object-typed fields go through Objects.equals and may be
         * null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WebViewConfig webConfig = (WebViewConfig) o;
            return trustedUrlsLoadingViewEnabled == webConfig.trustedUrlsLoadingViewEnabled
                    && thirdPartyCookiesEnabled == webConfig.thirdPartyCookiesEnabled
                    && webviewDomStorageEnabled == webConfig.webviewDomStorageEnabled
                    && disableServiceWorker == webConfig.disableServiceWorker
                    && forceDarkModeEnabled == webConfig.forceDarkModeEnabled
                    && Objects.equals(mailWebViewEventsConfig, webConfig.mailWebViewEventsConfig)
                    && Objects.equals(urlSchemesForWebview, webConfig.urlSchemesForWebview)
                    && Objects.equals(innerDomains, webConfig.innerDomains)
                    && Objects.equals(darkoshaConfig, webConfig.darkoshaConfig);
        }

        public boolean isForceDarkModeEnabled() {
            return forceDarkModeEnabled;
        }

        public boolean isThirdPartyCookiesEnabled() {
            return thirdPartyCookiesEnabled;
        }

        public boolean isTrustedUrlsLoadingViewEnabled() {
            return trustedUrlsLoadingViewEnabled;
        }

        /**
         * Hashes the same nine fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(
                    mailWebViewEventsConfig,
                    trustedUrlsLoadingViewEnabled,
                    thirdPartyCookiesEnabled,
                    webviewDomStorageEnabled,
                    disableServiceWorker,
                    forceDarkModeEnabled,
                    urlSchemesForWebview,
                    innerDomains,
                    darkoshaConfig);
        }

        public boolean isWebviewDomStorageEnabled() {
            return webviewDomStorageEnabled;
        }

        @Override
        @NonNull
        public String toString() {
            return "WebConfig{" +
                    "mMailWebViewEventsConfig=" + mailWebViewEventsConfig +
                    ", mIsTrustedUrlsLoadingViewEnabled=" + trustedUrlsLoadingViewEnabled +
                    ", mIsThirdPartyCookiesEnabled=" + thirdPartyCookiesEnabled +
                    ", mIsWebviewDomStorageEnabled=" + webviewDomStorageEnabled +
                    ", mIsDisableServiceWorker=" + disableServiceWorker +
                    ", mIsForceDarkModeEnabled=" + forceDarkModeEnabled +
                    ", mUrlSchemesForWebview=" + urlSchemesForWebview +
                    ", mInnerDomains=" + innerDomains +
                    ", mDarkoshaConfig=" + darkoshaConfig +
                    '}';
        }
    }

    /**
     * Settings for the new actions: a main switch, task and event entries, a contact count, a map
     * of named action lists each with a highlighted position, and the style of the email-to-myself
     * entry.
     */
    class NewActionsConfig {

        @NonNull
        private final EmailToMyselfStyle emailToMyselfStyle;

        /**
         * Visual style of the email-to-myself entry: icon style, an optional dynamic string key
         * for the title, the title typeface, the font family, and the title text colour.
         */
        public static class EmailToMyselfStyle {

            public enum Style {
                DEFAULT, ACCENT
            }

            public enum Typeface {
                DEFAULT, BOLD
            }

            @NonNull
            private final Style iconStyle;
            /**
             * Nullable. When it is null there is no dynamic string key to look up for the title.
             */
            @Nullable
            private final String titleDynamicStringKey;
            @NonNull
            private final Typeface titleTypeface;
            @NonNull
            private final String titleFontFamily;
            /**
             * The text colour reuses the Style enum, so it is either DEFAULT or ACCENT, the same
             * two choices as the icon.
             */
            @NonNull
            private final Style titleTextColor;

            public EmailToMyselfStyle(@NonNull Style iconStyle,
                                      @Nullable String titleDynamicStringKey,
                                      @NonNull Typeface titleTypeface,
                                      @NonNull String titleFontFamily,
                                      @NonNull Style titleTextColor) {

                this.iconStyle = iconStyle;
                this.titleDynamicStringKey = titleDynamicStringKey;
                this.titleTypeface = titleTypeface;
                this.titleFontFamily = titleFontFamily;
                this.titleTextColor = titleTextColor;
            }

            @NonNull
            public Style getIconStyle() {
                return iconStyle;
            }

            @Nullable
            public String getTitleDynamicStringKey() {
                return titleDynamicStringKey;
            }

            @NonNull
            public String getTitleFontFamily() {
                return titleFontFamily;
            }

            @NonNull
            public Style getTitleTextColor() {
                return titleTextColor;
            }

            @NonNull
            public Typeface getTitleTypeface() {
                return titleTypeface;
            }

            /**
             * Equal only when all five fields match. The nullable key and the font family go
             * through Objects.equals.
             */
            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                EmailToMyselfStyle that = (EmailToMyselfStyle) o;
                return iconStyle == that.iconStyle
                        && Objects.equals(titleDynamicStringKey, that.titleDynamicStringKey)
                        && titleTypeface == that.titleTypeface
                        && Objects.equals(titleFontFamily, that.titleFontFamily)
                        && titleTextColor == that.titleTextColor;
            }

            /**
             * Hashes the same five fields as equals.
             */
            @Override
            public int hashCode() {
                return Objects.hash(iconStyle, titleDynamicStringKey, titleTypeface, titleFontFamily, titleTextColor);
            }
        }

        private final boolean isEnabled;
        private final boolean isCreateNewTaskEnabled;
        private final boolean isCreateNewEventEnabled;
        private final int contactsCount;
        /**
         * Keys are strings, and each value is an action list with the index to highlight.
         */
        private final Map <String, ActionsWithHighlightedPosition> mappedActions;

        public NewActionsConfig(boolean isEnabled,
                                boolean isCreateNewTaskEnabled,
                                boolean isCreateNewEventEnabled,
                                int contactsCount,
                                Map <String, ActionsWithHighlightedPosition> mappedActions,
                                @NonNull EmailToMyselfStyle emailToMyselfStyle) {

            this.isEnabled = isEnabled;
            this.isCreateNewTaskEnabled = isCreateNewTaskEnabled;
            this.isCreateNewEventEnabled = isCreateNewEventEnabled;
            this.contactsCount = contactsCount;
            this.mappedActions = mappedActions;
            this.emailToMyselfStyle = emailToMyselfStyle;
        }

        public Map<String, ActionsWithHighlightedPosition> getMappedActions() {
            return mappedActions;
        }

        public int getContactsCount() {
            return contactsCount;
        }

        @NonNull
        public EmailToMyselfStyle getEmailToMyselfStyle() {
            return emailToMyselfStyle;
        }

        public boolean isCreateNewEventEnabled() {
            return isCreateNewEventEnabled;
        }

        public boolean isCreateNewTaskEnabled() {
            return isCreateNewTaskEnabled;
        }

        /**
         * Compares all six fields. mappedActions and emailToMyselfStyle are compared with equals
         * directly, so both must be non-null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NewActionsConfig that = (NewActionsConfig) o;
            return isEnabled == that.isEnabled
                    && isCreateNewTaskEnabled == that.isCreateNewTaskEnabled
                    && isCreateNewEventEnabled == that.isCreateNewEventEnabled
                    && contactsCount == that.contactsCount
                    && mappedActions.equals(that.mappedActions)
                    && emailToMyselfStyle.equals(that.emailToMyselfStyle);
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Hashes the same six fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, isCreateNewTaskEnabled, isCreateNewEventEnabled, contactsCount, mappedActions, emailToMyselfStyle);
        }

    }

    /**
     * Maps int push category ids to MailItemTransactionCategory values through an Android
     * SparseArray.
     */
    class PushCategoryMapper {

        private final SparseArray<MailItemTransactionCategory> idToCategoryMap;

        public PushCategoryMapper(SparseArray<MailItemTransactionCategory> idToCategoryMap) {
            this.idToCategoryMap = idToCategoryMap;
        }

        /**
         * SparseArray.get returns null for an id that has no entry, so callers must handle null
         * for unknown categories.
         */
        public MailItemTransactionCategory getCategory(int categoryId) {
            return idToCategoryMap.get(categoryId);
        }

    }

    /**
     * A feature promo: its name, location, the id of the view it points at, a dynamic string key
     * for its text, an icon URL, an arrow switch, and its conditions.
     */
    class PromoFeatureConfig {

        /**
         * Only one location exists. findByName turns configuration text into it.
         */
        public enum Location {
            MAILVIEW_FRAGMENT;

            /**
             * Case-insensitive match on the constant name: mailview_fragment and MailView_Fragment
             * both give MAILVIEW_FRAGMENT, and any other string gives null.
             */
            @Nullable
            public static Location findByName(@NonNull String name) {
                for (Location location : values()) {
                    if (location.name().equalsIgnoreCase(name)) {
                        return location;
                    }
                }
                return null;
            }
        }

        private final String name;
        private final Location location;
        private final String promotedViewId;
        private final String promoTextDynamicStringKey;
        private final String iconUrl;
        private final boolean arrowEnabled;
        private final List<Condition> conditions;

        public PromoFeatureConfig(String name,
                                  Location location,
                                  String promotedViewId,
                                  String promoTextDynamicStringKey,
                                  String iconUrl,
                                  boolean arrowEnabled,
                                  List<Condition> conditions) {
            this.name = name;
            this.location = location;
            this.promotedViewId = promotedViewId;
            this.promoTextDynamicStringKey = promoTextDynamicStringKey;
            this.iconUrl = iconUrl;
            this.arrowEnabled = arrowEnabled;
            this.conditions = conditions;
        }

        public List<Condition> getConditions() {
            return conditions;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public Location getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getPromoTextDynamicStringKey() {
            return promoTextDynamicStringKey;
        }

        /**
         * Compares all seven fields. The strings and the list are compared with equals directly,
         * so all of them must be non-null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PromoFeatureConfig that = (PromoFeatureConfig) o;
            return arrowEnabled == that.arrowEnabled
                    && name.equals(that.name) && location == that.location
                    && promotedViewId.equals(that.promotedViewId)
                    && promoTextDynamicStringKey.equals(that.promoTextDynamicStringKey)
                    && iconUrl.equals(that.iconUrl)
                    && conditions.equals(that.conditions);
        }

        public String getPromotedViewId() {
            return promotedViewId;
        }

        public boolean isArrowEnabled() {
            return arrowEnabled;
        }

        /**
         * Hashes the same seven fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name, location, promotedViewId, promoTextDynamicStringKey, iconUrl, arrowEnabled, conditions);
        }

        /**
         * Prints the conditions by copying the list into an array for Arrays.toString, so each
         * Condition appears through its own toString.
         */
        @Override
        public String toString() {
            return "PromoFeatureConfig{" +
                    "mName='" + name + '\'' +
                    ", mLocation=" + location +
                    ", mPromotedViewId='" + promotedViewId + '\'' +
                    ", mPromoTextDynamicStringKey='" + promoTextDynamicStringKey + '\'' +
                    ", mIconUrl='" + iconUrl + '\'' +
                    ", mArrowEnabled=" + arrowEnabled +
                    ", mConditions=" + Arrays.toString(conditions.toArray(new Condition[0])) +
                    '}';
        }

    }

    class PrebidConfig {

        private final boolean isEnabled;
        private final String bannerConfigId;
        private final String interstitialConfigId;
        private final String hostUrl;

        public PrebidConfig(boolean isEnabled, String bannerConfigId, String interstitialConfigId, String hostUrl) {
            this.isEnabled = isEnabled;
            this.bannerConfigId = bannerConfigId;
            this.interstitialConfigId = interstitialConfigId;
            this.hostUrl = hostUrl;
        }
    }

    /**
     * AMP settings: a switch, the iframe source, CDN and proxy hosts, a debug switch, a timeout,
     * and a viewer log tag.
     */
    class AmpConfig {

        private boolean enabled;
        private final String iFrameSrc;
        private final String cdnHost;
        private final String proxyHost;
        private final boolean debug;
        private final int timeout;
        private final String viewerLogTag;

        public AmpConfig(boolean enabled,
                         String IFrameSrc,
                         String cdnHost,
                         String proxyHost,
                         boolean debug,
                         int timeout,
                         String viewerLogTag) {
            this.enabled = enabled;
            // The parameter IFrameSrc differs from the field iFrameSrc only in case, so it is
            // assigned without this.
            iFrameSrc = IFrameSrc;
            this.cdnHost = cdnHost;
            this.proxyHost = proxyHost;
            this.debug = debug;
            this.timeout = timeout;
            this.viewerLogTag = viewerLogTag;
        }

        public String getCdnHost() {
            return cdnHost;
        }

        public String getIFrameSrc() {
            return iFrameSrc;
        }

        public String getProxyHost() {
            return proxyHost;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getViewerLogTag() {
            return viewerLogTag;
        }

        /**
         * Compares all seven fields. The strings go through Objects.equals and may be null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AmpConfig that = (AmpConfig) o;
            return enabled == that.enabled
                    && debug == that.debug
                    && timeout == that.timeout
                    && Objects.equals(iFrameSrc, that.iFrameSrc)
                    && Objects.equals(cdnHost, that.cdnHost)
                    && Objects.equals(proxyHost, that.proxyHost)
                    && Objects.equals(viewerLogTag, that.viewerLogTag);
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Hashes the same seven fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabled, iFrameSrc, cdnHost, proxyHost, debug, timeout, viewerLogTag);
        }

        /**
         * Quotes the string fields so that empty and null values can be told apart in logs.
         */
        @NotNull
        @Override
        public String toString() {
            return "AmpConfig{" +
                    "mEnabled=" + enabled +
                    ", mIFrameSrc='" + iFrameSrc + '\'' +
                    ", mCdnHost='" + cdnHost + '\'' +
                    ", mProxyHost='" + proxyHost + '\'' +
                    ", mDebug=" + debug +
                    ", mTimeout=" + timeout +
                    ", mViewerLogTag='" + viewerLogTag + '\'' +
                    '}';
        }
    }

    /**
     * Calendar and to-do settings: switches and portal URLs for both, lists of URL patterns,
     * enabled calendar views, an offline-mode block, calendar URLs, and four switches for deep
     * links and event creation.
     */
    class CalendarTodoConfig {

        private final boolean todoEnabled;
        private final String portalTodoUrl;
        private final boolean calendarEnabled;
        private final String portalCalendarUrl;
        private final String calendarNewEventUrl;
        private final List<Pattern> criticalUrlRegexps;
        private final List<Pattern> portalCriticalUrlRegexps;
        private final List<String> enabledViewsInCalendar;
        private final CalendarOfflineMode calendarOfflineMode;
        private final List<Pattern> portalAuthFailedUrlsRegexps;
        private final List<String> calendarUrls;
        private final boolean isOpenMessageDeeplinkEnabled;
        private final boolean isOpenAttachDeeplinkEnabled;
        private final boolean isCreateEventFromMessageEnabled;
        private final boolean isCreateEventFromThirdPartyAppsEnabled;

        public CalendarTodoConfig(boolean todoEnabled,
                                  String portalTodoUrl,
                                  boolean calendarEnabled,
                                  String portalCalendarUrl,
                                  String calendarNewEventUrl,
                                  List<Pattern> criticalUrlRegexps,
                                  List<Pattern> portalCriticalUrlRegexps,
                                  List<String> enabledViewsInCalendar,
                                  CalendarOfflineMode calendarOfflineMode,
                                  List<Pattern> portalAuthFailedUrlsRegexps,
                                  List<String> calendarUrls,
                                  boolean isOpenMessageDeeplinkEnabled,
                                  boolean isOpenAttachDeeplinkEnabled,
                                  boolean isCreateEventFromMessageEnabled,
                                  boolean isCreateEventFromThirdPartyAppsEnabled) {
            this.todoEnabled = todoEnabled;
            this.portalTodoUrl = portalTodoUrl;
            this.calendarEnabled = calendarEnabled;
            this.portalCalendarUrl = portalCalendarUrl;
            this.calendarNewEventUrl = calendarNewEventUrl;
            this.criticalUrlRegexps = criticalUrlRegexps;
            this.portalCriticalUrlRegexps = portalCriticalUrlRegexps;
            this.enabledViewsInCalendar = enabledViewsInCalendar;
            this.calendarOfflineMode = calendarOfflineMode;
            this.portalAuthFailedUrlsRegexps = portalAuthFailedUrlsRegexps;
            this.calendarUrls = calendarUrls;
            this.isOpenMessageDeeplinkEnabled = isOpenMessageDeeplinkEnabled;
            this.isOpenAttachDeeplinkEnabled = isOpenAttachDeeplinkEnabled;
            this.isCreateEventFromMessageEnabled = isCreateEventFromMessageEnabled;
            this.isCreateEventFromThirdPartyAppsEnabled = isCreateEventFromThirdPartyAppsEnabled;
        }

        public CalendarOfflineMode getCalendarOfflineMode() {
            return calendarOfflineMode;
        }

        public List<String> getCalendarUrls() {
            return calendarUrls;
        }

        public String getPortalCalendarUrl() {
            return portalCalendarUrl;
        }

        public List<Pattern> getPortalCriticalUrlRegexps() {
            return portalCriticalUrlRegexps;
        }

        public boolean isCalendarEnabled() {
            return calendarEnabled;
        }

        /**
         * Compares all fifteen fields, with the nullable ones going through Objects.equals.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CalendarTodoConfig that = (CalendarTodoConfig) o;
            return todoEnabled == that.todoEnabled
                    && calendarEnabled == that.calendarEnabled
                    && Objects.equals(portalTodoUrl, that.portalTodoUrl)
                    && Objects.equals(portalCalendarUrl, that.portalCalendarUrl)
                    && Objects.equals(calendarNewEventUrl, that.calendarNewEventUrl)
                    && Objects.equals(criticalUrlRegexps, that.criticalUrlRegexps)
                    && Objects.equals(portalCriticalUrlRegexps, that.portalCriticalUrlRegexps)
                    && Objects.equals(enabledViewsInCalendar, that.enabledViewsInCalendar)
                    && Objects.equals(calendarOfflineMode, that.calendarOfflineMode)
                    && Objects.equals(portalAuthFailedUrlsRegexps, that.portalAuthFailedUrlsRegexps)
                    && Objects.equals(calendarUrls, that.calendarUrls)
                    && isOpenMessageDeeplinkEnabled == that.isOpenMessageDeeplinkEnabled
                    && isOpenAttachDeeplinkEnabled == that.isOpenAttachDeeplinkEnabled
                    && isCreateEventFromMessageEnabled == that.isCreateEventFromMessageEnabled
                    && isCreateEventFromThirdPartyAppsEnabled == that.isCreateEventFromThirdPartyAppsEnabled;
        }

        public boolean isCreateEventFromMessageEnabled() {
            return isCreateEventFromMessageEnabled;
        }

        public boolean isCreateEventFromThirdPartyAppsEnabled() {
            return isCreateEventFromThirdPartyAppsEnabled;
        }

        public boolean isTodoEnabled() {
            return todoEnabled;
        }

        /**
         * Hashes the same fifteen fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(todoEnabled, portalTodoUrl, calendarEnabled, portalCalendarUrl, calendarNewEventUrl, criticalUrlRegexps, portalCriticalUrlRegexps, calendarOfflineMode, enabledViewsInCalendar, portalAuthFailedUrlsRegexps, calendarUrls, isOpenMessageDeeplinkEnabled, isOpenAttachDeeplinkEnabled, isCreateEventFromMessageEnabled, isCreateEventFromThirdPartyAppsEnabled);
        }

        /**
         * Calendar offline mode: a switch, the URLs whose requests are intercepted, and critical
         * URL patterns.
         */
        public static class CalendarOfflineMode {

            private final boolean enabled;
            private final List<String> interceptRequestUrls;
            private final List<Pattern> criticalUrlRegexps;

            public CalendarOfflineMode(boolean enabled,
                                       List<String> interceptRequestUrls,
                                       List<Pattern> criticalUrlRegexps) {
                this.enabled = enabled;
                this.interceptRequestUrls = interceptRequestUrls;
                this.criticalUrlRegexps = criticalUrlRegexps;
            }

            public List<Pattern> getCriticalUrlRegexps() {
                return criticalUrlRegexps;
            }

            public List<String> getInterceptRequestUrls() {
                return interceptRequestUrls;
            }
        }
    }

    /**
     * Last-seen settings: the main switch, switches for the address book and contact info, and a
     * long update TTL.
     */
    class UsersLastSeenConfig {

        private final boolean lastSeenEnabled;
        private final boolean isInAddressBookEnabled;
        private final boolean isInContactInfoEnabled;
        private final long lastSeenUpdateTtl;

        public UsersLastSeenConfig(boolean lastSeenEnabled,
                                   boolean isInAddressBookEnabled,
                                   boolean isInContactInfoEnabled,
                                   long lastSeenUpdateTtl) {
            this.lastSeenEnabled = lastSeenEnabled;
            this.isInAddressBookEnabled = isInAddressBookEnabled;
            this.isInContactInfoEnabled = isInContactInfoEnabled;
            this.lastSeenUpdateTtl = lastSeenUpdateTtl;
        }

        public long getLastSeenUpdateTtl() {
            return lastSeenUpdateTtl;
        }

        public boolean isLastSeenEnabled() {
            return lastSeenEnabled;
        }

        public boolean isInAddressBookEnabled() {
            return isInAddressBookEnabled;
        }

        public boolean isInContactInfoEnabled() {
            return isInContactInfoEnabled;
        }

        /**
         * Equal only when all four fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UsersLastSeenConfig that = (UsersLastSeenConfig) o;
            return lastSeenEnabled == that.lastSeenEnabled
                    && isInAddressBookEnabled == that.isInAddressBookEnabled
                    && isInContactInfoEnabled == that.isInContactInfoEnabled
                    && lastSeenUpdateTtl == that.lastSeenUpdateTtl;
        }

        /**
         * Hashes the same four fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(lastSeenEnabled, isInAddressBookEnabled, isInContactInfoEnabled, lastSeenUpdateTtl);
        }
    }

    /**
     * Portal settings: switches, a fragment cap, a switcher mode, a secret phrase, app id lists
     * and forced positions, prefetch settings, notification settings, and the app ids allowed for
     * children.
     */
    class Portal {

        private final boolean portalEnabled;
        private final boolean portalEnabledForNew;
        private final int maxFragmentsCount;
        private final boolean withPromoDialog;
        private final boolean leaveButtonEnabled;
        private final boolean enterButtonEnabled;
        private final boolean appsChooserInSettingsEnabled;
        @NonNull
        private final SwitcherMode switcherMode;
        @NonNull
        private final String secretPhrase;
        @NonNull
        private final List<String> enabledAppIds;
        private final String homeAppId;
        @NonNull
        private final List<String> prefetchAppIds;
        private final boolean useLayerTypeRefresh;
        private final boolean shouldShowDisabledServiceInMenu;
        @NonNull
        private final Notifications notifications;
        /**
         * Maps an app id to a forced position. The map is stored as given.
         */
        @NonNull
        private final Map<String, Integer> appForcedPositions;
        private final long prefetchAppsTimeout;
        @NonNull
        private final Set<String> appIdsForChildren;

        public Portal(boolean portalEnabled,
                      boolean portalEnabledForNew,
                      int maxFragmentsCount,
                      boolean withPromoDialog,
                      boolean leaveButtonEnabled,
                      boolean enterButtonEnabled,
                      boolean appsChooserInSettingsEnabledEnabled,
                      @NonNull SwitcherMode switcherMode,
                      @NonNull String secretPhrase,
                      @NonNull List<String> enabledAppIds,
                      @NonNull String homeAppId,
                      @NonNull List<String> prefetchAppIds,
                      boolean useLayerTypeRefresh,
                      boolean shouldShowDisabledServiceInMenu,
                      @NonNull Notifications notifications,
                      @NonNull Map<String, Integer> appForcedPositions,
                      long prefetchAppsTimeout,
                      @NonNull Set<String> appIdsForChildren) {
            this.portalEnabled = portalEnabled;
            this.portalEnabledForNew = portalEnabledForNew;
            this.maxFragmentsCount = maxFragmentsCount;
            this.withPromoDialog = withPromoDialog;
            this.leaveButtonEnabled = leaveButtonEnabled;
            this.enterButtonEnabled = enterButtonEnabled;
            this.appsChooserInSettingsEnabled = appsChooserInSettingsEnabledEnabled;
            this.switcherMode = switcherMode;
            this.secretPhrase = secretPhrase;
            this.enabledAppIds = enabledAppIds;
            this.homeAppId = homeAppId;
            this.prefetchAppIds = prefetchAppIds;
            this.useLayerTypeRefresh = useLayerTypeRefresh;
            this.shouldShowDisabledServiceInMenu = shouldShowDisabledServiceInMenu;
            this.notifications = notifications;
            this.appForcedPositions = appForcedPositions;
            this.prefetchAppsTimeout = prefetchAppsTimeout;
            this.appIdsForChildren = appIdsForChildren;
        }

        /**
         * Case-insensitive comparison with the configured phrase. An empty configured phrase never
         * matches, not even an empty input, and a null input gives false because
         * equalsIgnoreCase(null) is false. Example: the phrase Open matches open and OPEN.
         */
        public boolean matchesSecretPhrase(@Nullable String phrase) {
            return !secretPhrase.isEmpty() && secretPhrase.equalsIgnoreCase(phrase);
        }

        /**
         * Returns a boxed Boolean built from a primitive field, so the result is never null.
         */
        public Boolean isPortalEnabledForNew() {
            return portalEnabledForNew;
        }

        public Notifications getNotifications() {
            return notifications;
        }

        public boolean isAppsChooserInSettingsEnabled() {
            return appsChooserInSettingsEnabled;
        }

        public boolean isEnterButtonEnabled() {
            return enterButtonEnabled;
        }

        /**
         * The ids of the portal apps the portal shows.
         */
        @NonNull
        public List<String> getEnabledAppIds() {
            return enabledAppIds;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Portal portal = (Portal) o;
            return portalEnabled == portal.portalEnabled
                    && maxFragmentsCount == portal.maxFragmentsCount
                    && withPromoDialog == portal.withPromoDialog
                    && leaveButtonEnabled == portal.leaveButtonEnabled
                    && enterButtonEnabled == portal.enterButtonEnabled
                    && appsChooserInSettingsEnabled == portal.appsChooserInSettingsEnabled
                    && secretPhrase.equals(portal.secretPhrase)
                    && enabledAppIds.equals(portal.enabledAppIds)
                    && Objects.equals(homeAppId, portal.homeAppId)
                    && prefetchAppIds.equals(portal.prefetchAppIds)
                    && useLayerTypeRefresh == portal.useLayerTypeRefresh
                    && shouldShowDisabledServiceInMenu == portal.shouldShowDisabledServiceInMenu
                    && Objects.equals(notifications, portal.notifications)
                    && prefetchAppsTimeout == portal.prefetchAppsTimeout
                    && Objects.equals(appForcedPositions, portal.appForcedPositions)
                    && Objects.equals(appIdsForChildren, portal.appIdsForChildren);
        }

        public boolean isLeaveButtonEnabled() {
            return leaveButtonEnabled;
        }

        /**
         * True only for FORCE, boxed and never null. With MANUAL, both this and isSoftSwitcherMode
         * are false.
         */
        public Boolean isForceSwitcherMode() {
            return switcherMode == SwitcherMode.FORCE;
        }

        /**
         * True only for SOFT, boxed and never null.
         */
        public Boolean isSoftSwitcherMode() {
            return switcherMode == SwitcherMode.SOFT;
        }

        @Override
        public int hashCode() {
            return Objects.hash(portalEnabled, maxFragmentsCount, withPromoDialog, leaveButtonEnabled, enterButtonEnabled, secretPhrase, enabledAppIds, homeAppId, prefetchAppIds, useLayerTypeRefresh, shouldShowDisabledServiceInMenu, appsChooserInSettingsEnabled, notifications, appForcedPositions, prefetchAppsTimeout, appIdsForChildren);
        }

        public boolean isPortalEnabled() {
            return portalEnabled;
        }

        public boolean shouldShowDisabledServiceInMenu() {
            return shouldShowDisabledServiceInMenu;
        }

        /**
         * Portal notification settings: a status, a custom filter list, patterns for deep-link
         * parameters sent to analytics, tags per app, icon and summary switches, and an optional
         * experiment.
         */
        public static class Notifications {

            private final Status status;
            @NonNull
            private final List<String> customFilter;
            @NonNull
            private final Set<Pattern> paramsFromDeepLinkToSendInAnalytic;
            @NonNull
            private final Map<String, Set<Tag>> appTags;
            private final boolean uniqueAppIconsEnabled;
            private final Experiment experiment;
            private final boolean summaryTextEnabled;

            public Notifications(Status status,
                                 @NonNull List<String> customFilter,
                                 @NonNull Set<Pattern> getParamsFromDeepLinkToSendInAnalytic,
                                 @NonNull Map<String, Set<Tag>> appTags,
                                 boolean uniqueAppIconsEnabled,
                                 @Nullable Experiment experiment,
                                 boolean summaryTextEnabled) {
                this.status = status;
                this.customFilter = customFilter;
                this.paramsFromDeepLinkToSendInAnalytic = getParamsFromDeepLinkToSendInAnalytic;
                this.appTags = appTags;
                this.uniqueAppIconsEnabled = uniqueAppIconsEnabled;
                this.experiment = experiment;
                this.summaryTextEnabled = summaryTextEnabled;
            }

            /**
             * Tests the value for a full match against each pattern and stops at the first hit. An
             * empty pattern set matches nothing.
             */
            private boolean matchesAnyParamPattern(String value) {
                for (Pattern pattern : paramsFromDeepLinkToSendInAnalytic) {
                    if (pattern.matcher(value).matches()) {
                        return true;
                    }
                }
                return false;
            }

            @Nullable
            public Experiment getExperiment() {
                return experiment;
            }

            /**
             * A parameter is sent only if it fully matches one of the configured patterns.
             * Example: the pattern utm_.* admits utm_source but not x_utm_source.
             */
            public boolean shouldSendParamInAnalytic(@NonNull String param) {
                return matchesAnyParamPattern(param);
            }

            public boolean isSummaryTextEnabled() {
                return summaryTextEnabled;
            }

            public boolean isUniqueAppIconsEnabled() {
                return uniqueAppIconsEnabled;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Notifications that = (Notifications) o;
                return status == that.status
                        && customFilter.equals(that.customFilter)
                        && paramsFromDeepLinkToSendInAnalytic.equals(that.paramsFromDeepLinkToSendInAnalytic);
            }

            @Override
            public int hashCode() {
                return Objects.hash(status, customFilter, paramsFromDeepLinkToSendInAnalytic);
            }

            /**
             * A notification channel experiment: app and experiment ids, importance and channel
             * name as strings, and sound and vibration switches.
             */
            public static class Experiment {

                private final String appId;
                private final String experimentId;
                private final String importance;
                private final String channelName;
                private final boolean soundEnabled;
                private final boolean vibrationEnabled;

                public Experiment(@NonNull String appId,
                                  @NonNull String experimentId,
                                  @NonNull String importance,
                                  @NonNull String channelName,
                                  boolean soundEnabled,
                                  boolean vibrationEnabled) {
                    this.appId = appId;
                    this.experimentId = experimentId;
                    this.importance = importance;
                    this.channelName = channelName;
                    this.soundEnabled = soundEnabled;
                    this.vibrationEnabled = vibrationEnabled;
                }

                public String getAppId() {
                    return appId;
                }

                public String getChannelName() {
                    return channelName;
                }

                public String getExperimentId() {
                    return experimentId;
                }

                public String getImportance() {
                    return importance;
                }

                public boolean isSoundEnabled() {
                    return soundEnabled;
                }

                public boolean isVibrationEnabled() {
                    return vibrationEnabled;
                }
            }

            /**
             * Notification filtering modes: none, all, allow list, or block list.
             */
            public enum Status {
                NONE, ALL, WHITE_LIST, BLACK_LIST
            }
        }

        /**
         * Each of isForceSwitcherMode and isSoftSwitcherMode tests one of these values; MANUAL is
         * the case in which both are false.
         */
        public enum SwitcherMode {
            MANUAL, SOFT, FORCE
        }
    }

    /**
     * Settings of the ad-free subscription: the store's products that sell it.
     */
    class SubscriptionsConfig {

        private final List<String> products;

        public SubscriptionsConfig(List<String> products) {
            this.products = products;
        }

        public List<String> getProducts() {
            return products;
        }
    }

    /**
     * Events the page side of a letter may report to the app.
     */
    class WebEventsConfig {

        /**
         * Returned as stored; no copy is taken.
         */
        private final Collection<String> allowedEvents;

        public WebEventsConfig(Collection<String> allowedEvents) {
            this.allowedEvents = allowedEvents;
        }

        public Collection<String> getAllowedEvents() {
            return allowedEvents;
        }
    }

    /**
     * Read-only contract for bonus offline settings. Its six getters have no defaults, so an
     * implementation supplies all of them.
     */
    interface BonusOfflineSettings {
        boolean isPlateEnabled();

        boolean isCardsEnabled();

        boolean isPromoEnabled();

        String getUrl();

        String getTitle();

        boolean isEnabled();
    }

    /**
     * Two ints: a period in days and a delete count.
     */
    class SenderKarmaSettings {

        private final int timePeriodInDays;
        private final int recognizableDeleteAmount;

        public SenderKarmaSettings(int timePeriodInDays, int recognizableDeleteAmount) {
            this.timePeriodInDays = timePeriodInDays;
            this.recognizableDeleteAmount = recognizableDeleteAmount;
        }

        public int getRecognizableDeleteAmount() {
            return recognizableDeleteAmount;
        }

        public int getTimePeriodInDays() {
            return timePeriodInDays;
        }
    }

    /**
     * Restore-auth flow settings: a minimum delay, a list of time points, a switch, a flag forcing
     * the service chooser, and a show limit.
     */
    class RestoreAuthFlowConfig {

        private final int minimumDelay;
        private final List<Integer> timePoints;
        private final boolean isEnabled;
        private final boolean forceServiceChooser;
        private final int showLimit;

        public RestoreAuthFlowConfig(int minimumDelay,
                                     List<Integer> timePoints,
                                     boolean isEnabled,
                                     boolean forceServiceChooser,
                                     int showLimit) {
            this.minimumDelay = minimumDelay;
            this.timePoints = timePoints;
            this.isEnabled = isEnabled;
            this.forceServiceChooser = forceServiceChooser;
            this.showLimit = showLimit;
        }

        public int getMinimumDelay() {
            return minimumDelay;
        }

        public int getShowLimit() {
            return showLimit;
        }

        public List<Integer> getTimePoints() {
            return timePoints;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public boolean isForceServiceChooser() {
            return forceServiceChooser;
        }
    }

    /**
     * Tracker settings: flush on going to background, flush on account switch, and whether the
     * custom user id call is removed.
     */
    class MyTrackerConfig {

        private final boolean flushOnBackgroundEnabled;
        private final boolean flushOnAccountSwitchEnabled;
        private final boolean setCustomUserIdsCallRemoved;

        /**
         * The parameter names carry an isTracker prefix that the field names drop, so the
         * assignments go without this.
         */
        public MyTrackerConfig(boolean isTrackerFlushOnBackgroundEnabled,
                               boolean isTrackerFlushOnAccountSwitchEnabled,
                               boolean isTrackerSetCustomUserIdsCallRemoved) {
            flushOnBackgroundEnabled = isTrackerFlushOnBackgroundEnabled;
            flushOnAccountSwitchEnabled = isTrackerFlushOnAccountSwitchEnabled;
            setCustomUserIdsCallRemoved = isTrackerSetCustomUserIdsCallRemoved;
        }

        public boolean isFlushOnAccountSwitchEnabled() {
            return flushOnAccountSwitchEnabled;
        }

        public boolean isFlushOnBackgroundEnabled() {
            return flushOnBackgroundEnabled;
        }

        public boolean isSetCustomUserIdsCallRemoved() {
            return setCustomUserIdsCallRemoved;
        }

        /**
         * Equal only when all three flags match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MyTrackerConfig that = (MyTrackerConfig) o;
            return flushOnBackgroundEnabled == that.flushOnBackgroundEnabled
                    && flushOnAccountSwitchEnabled == that.flushOnAccountSwitchEnabled
                    && setCustomUserIdsCallRemoved == that.setCustomUserIdsCallRemoved;
        }

        /**
         * Hashes the same three flags as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(flushOnBackgroundEnabled, flushOnAccountSwitchEnabled, setCustomUserIdsCallRemoved);
        }

        @Override
        public String toString() {
            return "MyTrackerConfig{" +
                    "mIsTrackerFlushOnBackgroundEnabled=" + flushOnBackgroundEnabled +
                    ", mIsTrackerFlushOnAccountSwitchEnabled=" + flushOnAccountSwitchEnabled +
                    ", mIsTrackerSetCustomUserIdsCallRemoved=" + setCustomUserIdsCallRemoved +
                    '}';
        }

    }

    /**
     * Three switches: the vk widget, its description, and stat events.
     */
    class VkConfig {

        private final boolean isVkWidgetEnabled;
        private final boolean isVkWidgetDescriptionEnabled;
        private final boolean isVkStatEventsEnabled;

        public VkConfig(boolean isVkWidgetEnabled, boolean isVkWidgetDescriptionEnabled, boolean isVkStatEventsEnabled) {
            this.isVkWidgetEnabled = isVkWidgetEnabled;
            this.isVkWidgetDescriptionEnabled = isVkWidgetDescriptionEnabled;
            this.isVkStatEventsEnabled = isVkStatEventsEnabled;
        }

        public boolean isVkStatEventsEnabled() {
            return isVkStatEventsEnabled;
        }

        public boolean isVkWidgetDescriptionEnabled() {
            return isVkWidgetDescriptionEnabled;
        }

        public boolean isVkWidgetEnabled() {
            return isVkWidgetEnabled;
        }

        /**
         * Equal only when all three switches match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VkConfig vkConfig = (VkConfig) o;
            return isVkWidgetEnabled == vkConfig.isVkWidgetEnabled
                    && isVkWidgetDescriptionEnabled == vkConfig.isVkWidgetDescriptionEnabled
                    && isVkStatEventsEnabled == vkConfig.isVkStatEventsEnabled;
        }

        /**
         * Hashes the same three switches as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isVkWidgetEnabled, isVkWidgetDescriptionEnabled, isVkStatEventsEnabled);
        }

    }

    /**
     * In-app review settings: a switch, three day counts for flow success, request failure, and
     * request success with flow failure, plus the number of app starts before the rating prompt.
     */
    class InAppReviewConfig {

        private final boolean enabled;
        private final long daysFlowSuccess;
        private final long daysRequestFailed;
        private final long daysRequestSuccessFlowFailed;
        private final int appStartsBeforeShowRate;

        public InAppReviewConfig(boolean isEnabled,
                                 long daysFlowSuccess,
                                 long daysRequestFailed,
                                 long daysRequestSuccessFlowFailed,
                                 int appStartsBeforeShowRate) {
            enabled = isEnabled;
            this.daysFlowSuccess = daysFlowSuccess;
            this.daysRequestFailed = daysRequestFailed;
            this.daysRequestSuccessFlowFailed = daysRequestSuccessFlowFailed;
            this.appStartsBeforeShowRate = appStartsBeforeShowRate;
        }

        public int getAppStartsBeforeShowRate() {
            return appStartsBeforeShowRate;
        }

        public long getDaysFlowSuccess() {
            return daysFlowSuccess;
        }

        public long getDaysRequestFailed() {
            return daysRequestFailed;
        }

        public long getDaysRequestSuccessFlowFailed() {
            return daysRequestSuccessFlowFailed;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Equal only when all five fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            InAppReviewConfig that = (InAppReviewConfig) o;
            return enabled == that.enabled
                    && daysFlowSuccess == that.daysFlowSuccess
                    && daysRequestFailed == that.daysRequestFailed
                    && daysRequestSuccessFlowFailed == that.daysRequestSuccessFlowFailed
                    && appStartsBeforeShowRate == that.appStartsBeforeShowRate;
        }

        /**
         * Hashes the same five fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabled, daysFlowSuccess, daysRequestFailed, daysRequestSuccessFlowFailed, appStartsBeforeShowRate);
        }

    }

    /**
     * A promo switch and an int period.
     */
    class NpcPromoConfig {

        private final boolean isEnabled;
        private final int period;

        public NpcPromoConfig(boolean isEnabled, int period) {
            this.isEnabled = isEnabled;
            this.period = period;
        }

        public int getPeriod() {
            return period;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Equal when the switch and the period match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NpcPromoConfig that = (NpcPromoConfig) o;
            return isEnabled == that.isEnabled && period == that.period;
        }

        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, period);
        }
    }

    /**
     * A switch and a long timeout for the bind-email request.
     */
    class VkBindInSettingsConfig {

        private final boolean isEnabled;
        private final long bindEmailRequestTimeout;

        public VkBindInSettingsConfig(boolean isEnabled, long bindEmailRequestTimeout) {
            this.isEnabled = isEnabled;
            this.bindEmailRequestTimeout = bindEmailRequestTimeout;
        }

        public long getBindEmailRequestTimeout() {
            return bindEmailRequestTimeout;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Equal when the switch and the timeout match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VkBindInSettingsConfig that = (VkBindInSettingsConfig) o;
            return isEnabled == that.isEnabled && bindEmailRequestTimeout == that.bindEmailRequestTimeout;
        }

        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, bindEmailRequestTimeout);
        }
    }

    /**
     * Licence agreement settings: an optional agreement date, three URLs, two newsletter checkbox
     * modes, two accept-checkbox switches, and a relocation message switch.
     */
    class LicenseAgreementConfig {

        /**
         * How the newsletter checkbox behaves in a dialog: off, only the first time, or always.
         */
        public enum NewslettersCheckbox {
            DISABLED,
            ONLY_FIRST_TIME,
            ALWAYS
        }

        @Nullable
        private final Date licenseAgreementDate;
        @NonNull
        private final String privacyPolicyUrl;
        @NonNull
        private final String termsOfUseUrl;
        @NonNull
        private final String changesHighLevelSummaryUrl;
        @NonNull
        private final NewslettersCheckbox newslettersCheckboxInitialDialog;
        @NonNull
        private final NewslettersCheckbox newslettersAgreementUpdatedDialog;
        private final boolean acceptCheckboxOnInitialDialogEnabled;
        private final boolean acceptCheckboxOnAgreementUpdatedDialogEnabled;
        private final boolean shouldShowRelocationMessage;

        public LicenseAgreementConfig(@Nullable Date licenseAgreementDate,
                                      @NonNull String privacyPolicyUrl,
                                      @NonNull String termsOfUseUrl,
                                      @NonNull String changesHighLevelSummaryUrl,
                                      @NonNull NewslettersCheckbox newslettersCheckboxInitialDialog,
                                      @NonNull NewslettersCheckbox newslettersAgreementUpdatedDialog,
                                      boolean acceptCheckboxOnInitialDialogEnabled,
                                      boolean acceptCheckboxOnAgreementUpdatedDialogEnabled,
                                      boolean shouldShowRelocationMessage) {
            // java.util.Date is mutable, so the constructor keeps its own clone, and later changes
            // to the caller's Date do not reach this config. A null date stays null.
            this.licenseAgreementDate = licenseAgreementDate != null ? (Date) licenseAgreementDate.clone() : null;
            this.privacyPolicyUrl = privacyPolicyUrl;
            this.termsOfUseUrl = termsOfUseUrl;
            this.changesHighLevelSummaryUrl = changesHighLevelSummaryUrl;
            this.newslettersCheckboxInitialDialog = newslettersCheckboxInitialDialog;
            this.newslettersAgreementUpdatedDialog = newslettersAgreementUpdatedDialog;
            this.acceptCheckboxOnInitialDialogEnabled = acceptCheckboxOnInitialDialogEnabled;
            this.acceptCheckboxOnAgreementUpdatedDialogEnabled = acceptCheckboxOnAgreementUpdatedDialogEnabled;
            this.shouldShowRelocationMessage = shouldShowRelocationMessage;
        }

        @NonNull
        public String getChangesHighLevelSummaryUrl() {
            return changesHighLevelSummaryUrl;
        }

        @Nullable
        public Date getLicenseAgreementDate() {
            // Returns a fresh clone on each call, so a caller that changes the returned Date
            // cannot alter the stored one.
            return licenseAgreementDate != null ? (Date) licenseAgreementDate.clone() : null;
        }

        @NonNull
        public NewslettersCheckbox getNewslettersCheckboxAgreementUpdatedDialog() {
            return newslettersAgreementUpdatedDialog;
        }

        @NonNull
        public NewslettersCheckbox getNewslettersCheckboxInitialDialog() {
            return newslettersCheckboxInitialDialog;
        }

        @NonNull
        public String getPrivacyPolicyUrl() {
            return privacyPolicyUrl;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LicenseAgreementConfig that = (LicenseAgreementConfig) o;
            return acceptCheckboxOnInitialDialogEnabled == that.acceptCheckboxOnInitialDialogEnabled
                    && acceptCheckboxOnAgreementUpdatedDialogEnabled == that.acceptCheckboxOnAgreementUpdatedDialogEnabled
                    && Objects.equals(licenseAgreementDate, that.licenseAgreementDate)
                    && privacyPolicyUrl.equals(that.privacyPolicyUrl)
                    && termsOfUseUrl.equals(that.termsOfUseUrl)
                    && changesHighLevelSummaryUrl.equals(that.changesHighLevelSummaryUrl)
                    && newslettersCheckboxInitialDialog == that.newslettersCheckboxInitialDialog
                    && newslettersAgreementUpdatedDialog == that.newslettersAgreementUpdatedDialog;
        }

        @NonNull
        public String getTermsOfUseUrl() {
            return termsOfUseUrl;
        }

        public boolean shouldShowRelocationMessage() {
            return shouldShowRelocationMessage;
        }

        public boolean isAcceptCheckboxOnAgreementUpdatedDialogEnabled() {
            return acceptCheckboxOnAgreementUpdatedDialogEnabled;
        }

        @Override
        public int hashCode() {
            return Objects.hash(licenseAgreementDate, privacyPolicyUrl, termsOfUseUrl, changesHighLevelSummaryUrl, newslettersCheckboxInitialDialog, newslettersAgreementUpdatedDialog, acceptCheckboxOnInitialDialogEnabled, acceptCheckboxOnAgreementUpdatedDialogEnabled);
        }

        public boolean isAcceptCheckboxOnInitialDialogEnabled() {
            return acceptCheckboxOnInitialDialogEnabled;
        }
    }

    /**
     * The three answers of getMetaThreadStatus: forced on, forced off, or follow the UI flag.
     */
    enum MetaThreadStatus {
        FORCE_ENABLED, FORCE_DISABLED, USE_UI_FLAG
    }

    /**
     * A deep-link smart reply: its type, name, brand name, deep link, and the sender condition
     * that selects it.
     */
    class DeeplinkSmartReply {

        private final String type;
        private final String name;
        private final String brandName;
        private final String deeplink;
        private final DeeplinkSmartReplyCondition condition;

        public DeeplinkSmartReply(String type, String name, String brandName, String deeplink, DeeplinkSmartReplyCondition condition) {
            this.type = type;
            this.name = name;
            this.brandName = brandName;
            this.deeplink = deeplink;
            this.condition = condition;
        }

        public String getBrandName() {
            return brandName;
        }

        public DeeplinkSmartReplyCondition getCondition() {
            return condition;
        }

        public String getDeeplink() {
            return deeplink;
        }

        /**
         * The sender filter of this reply: its condition.
         */
        public DeeplinkSmartReplyCondition getFilter() {
            // Returns the same object as getCondition.
            return condition;
        }

        /**
         * Compares all five fields with equals directly, so all of them must be non-null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeeplinkSmartReply that = (DeeplinkSmartReply) o;
            return type.equals(that.type)
                    && name.equals(that.name)
                    && brandName.equals(that.brandName)
                    && deeplink.equals(that.deeplink)
                    && condition.equals(that.condition);
        }

        /**
         * Hashes the same five fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(type, name, brandName, deeplink, condition);
        }
    }

    /**
     * Sender condition for a deep-link smart reply: a from-address regular expression kept as a
     * string, and a from domain.
     */
    class DeeplinkSmartReplyCondition {
        private final String fromRegexp;
        private final String fromDomain;

        public DeeplinkSmartReplyCondition(String fromRegexp, String fromDomain) {
            this.fromRegexp = fromRegexp;
            this.fromDomain = fromDomain;
        }

        public String getFromRegexp() {
            return fromRegexp;
        }

        /**
         * The pattern a sender's address must match: the from regexp.
         */
        public String getPattern() {
            // Returns the raw regex string, not a compiled Pattern. Callers compile it themselves
            // if they need to match against it.
            return fromRegexp;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeeplinkSmartReplyCondition that = (DeeplinkSmartReplyCondition) o;
            // Both strings are compared with equals directly, so both must be non-null.
            return fromRegexp.equals(that.fromRegexp)
                    && fromDomain.equals(that.fromDomain);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fromRegexp, fromDomain);
        }

    }

    /**
     * Toolbar action order for one bar place: the actions always shown, the ones shown if there is
     * room, and the ones always hidden. Each list is returned as stored.
     */
    class BarActionsOrder {

        @NonNull
        private final List<ActionMenu.Action> alwaysShown;
        @NonNull
        private final List<ActionMenu.Action> ifRoom;
        @NonNull
        private final List<ActionMenu.Action> alwaysHidden;

        public BarActionsOrder(@NonNull List<ActionMenu.Action> alwaysShown, @NonNull List<ActionMenu.Action> ifRoom, @NonNull List<ActionMenu.Action> alwaysHidden) {
            this.alwaysShown = alwaysShown;
            this.ifRoom = ifRoom;
            this.alwaysHidden = alwaysHidden;
        }

        @NonNull
        public List<ActionMenu.Action> getAlwaysHidden() {
            return alwaysHidden;
        }

        @NonNull
        public List<ActionMenu.Action> getAlwaysShown() {
            return alwaysShown;
        }

        @NonNull
        public List<ActionMenu.Action> getIfRoom() {
            return ifRoom;
        }

    }

    /**
     * How many of the thread view actions appear on the toolbar.
     */
    enum ThreadViewActionMode {
        NOTHING, FUNCTIONS, ALL;

        /**
         * Only ALL puts the flag on the toolbar.
         */
        public boolean needShowFlagOnToolbar() {
            return this == ALL;
        }

        /**
         * ALL and FUNCTIONS both show the functions. NOTHING shows neither the functions nor the
         * flag.
         */
        public boolean needShowFunctionOnToolbar() {
            return this == ALL || this == FUNCTIONS;
        }

    }

    /**
     * Two list animation types for the edit-mode tutorial.
     */
    enum EditModeTutorialListType {
        PULSAR, ICON
    }

    interface EditModeTutorialList {
        EditModeTutorialListType getAnimationType();
    }

    interface EditModeTutorialSlide {
        boolean isAddPulsarOnEditModeTutorialSlide();

        boolean isAddCloseOnEditModeTutorialSlide();

        boolean isCloseOnClickEverywhereInEditModeTutorialSlide();
    }

    enum EditModeTutorialType {
        SLIDE, LIST
    }

    /**
     * Edit-mode tutorial contract: a type choosing slide or list, a config for each, a switch, and
     * four launch counts.
     */
    interface EditModeTutorial {
        EditModeTutorialType getType();

        EditModeTutorialList getListConfig();

        EditModeTutorialSlide getSlideConfig();

        boolean isEnabled();

        /**
         * The four counts cover launches before the first and second showing, with and without
         * user interaction. The interface gives none of them a default.
         */
        int getLaunchesBeforeFirstShowing();

        int getLaunchesBeforeSecondShowing();

        int getLaunchesWithoutUserInteractionBeforeFirstShowing();

        int getLaunchesWithoutUserInteractionBeforeSecondShowing();
    }

    /**
     * Tech stat settings: bundle size thresholds for activities and fragments, and forbidden key
     * patterns.
     */
    class TechStatConfig {

        private final int activityBundleConsiderableSize;
        private final int fragmentBundleConsiderableSize;
        private final List<Pattern> forbiddenKeyPatterns;

        public TechStatConfig(int activityBundleConsiderableSize,
                              int fragmentBundleConsiderableSize,
                              List<Pattern> forbiddenKeyPatterns) {
            this.activityBundleConsiderableSize = activityBundleConsiderableSize;
            this.fragmentBundleConsiderableSize = fragmentBundleConsiderableSize;
            this.forbiddenKeyPatterns = forbiddenKeyPatterns;
        }

        public int getActivityBundleConsiderableSize() {
            return activityBundleConsiderableSize;
        }

        public List<Pattern> getForbiddenKeyPatterns() {
            return forbiddenKeyPatterns;
        }

        public int getFragmentBundleConsiderableSize() {
            return fragmentBundleConsiderableSize;
        }

        /**
         * Any non-negative threshold turns tracking on, zero included; a negative value such as -1
         * turns it off.
         */
        public boolean isActivityBundleTrackingEnabled() {
            return activityBundleConsiderableSize >= 0;
        }

        /**
         * Same rule for fragment bundles: 0 or more means on, below 0 means off.
         */
        public boolean isFragmentBundleTrackingEnabled() {
            return fragmentBundleConsiderableSize >= 0;
        }
    }

    /**
     * An app wall section: optional name and resource id strings and an int slot.
     */
    class AppWallSection {

        @Nullable
        private final String name;
        @Nullable
        private final String resId;
        private final int slot;

        public AppWallSection(@Nullable String name, @Nullable String resId, int slot) {
            this.name = name;
            this.resId = resId;
            this.slot = slot;
        }

        @Nullable
        public String getName() {
            return name;
        }

        @Nullable
        public String getResId() {
            return resId;
        }

        public int getSlot() {
            return slot;
        }
    }

    /**
     * A package checker entry: a display name and a package name. Its serialized form has a fixed
     * version id.
     */
    class PackageCheckerItem implements Serializable {
        /**
         * Java serialization checks this id when reading, so it must stay unchanged for as long as
         * previously serialized entries still have to load.
         */
        private static final long serialVersionUID = -1811252854536761517L;
        private final String mName;
        private final String mPackageName;

        public PackageCheckerItem(@NonNull String name, @NonNull String packageName) {
            mName = name;
            mPackageName = packageName;
        }

        /**
         * Equal when both the name and the package name match, either of them possibly null.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PackageCheckerItem that = (PackageCheckerItem) o;
            return Objects.equals(mName, that.mName) && Objects.equals(mPackageName, that.mPackageName);
        }

        public String getName() {
            return mName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        /**
         * Hashes the same two fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(mName, mPackageName);
        }
    }

    /**
     * A device manufacturer name, stored lower-cased so that comparisons ignore case.
     */
    class ManufacturerItem {

        private final String manufacturer;

        public ManufacturerItem(@NonNull String manufacturer) {
            // Lower-cases with Locale.ENGLISH so the result does not depend on the device locale.
            // SomeVendor and SOMEVENDOR both become somevendor, and equals then treats them as
            // equal. A null argument throws NullPointerException.
            this.manufacturer = manufacturer.toLowerCase(Locale.ENGLISH);
        }

        @NonNull
        public String getManufacturer() {
            return manufacturer;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ManufacturerItem that = (ManufacturerItem) o;
            return Objects.equals(manufacturer, that.manufacturer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(manufacturer);
        }
    }

    /**
     * A settings category and option pair, both required non-null.
     */
    class SettingsItem {

        private final String category;
        private final String option;

        public SettingsItem(@NonNull String category, @NonNull String option) {
            this.category = category;
            this.option = option;
        }

        @NonNull
        public String getCategory() {
            return category;
        }

        @NonNull
        public String getOption() {
            return option;
        }
    }

    /**
     * Plain AppUpdateRule implementation: a name, an optional rule type, a required flow type, the
     * dialog TTL and count, and an int min and max.
     */
    class AppUpdateRuleImpl implements AppUpdateRule {

        private final String name;
        private final AppUpdateRuleType ruleType;
        private final AppUpdateFlowType flowType;
        private final long showUpdateDialogTtl;
        private final long showUpdateDialogCount;
        /**
         * min and max are stored as given. Nothing checks that min is not greater than max.
         */
        private final int min;
        private final int max;

        public AppUpdateRuleImpl(String name,
                                 @Nullable AppUpdateRuleType ruleType,
                                 @NonNull AppUpdateFlowType flowType,
                                 long showUpdateDialogTtl,
                                 long showUpdateDialogCount,
                                 int min,
                                 int max) {
            this.name = name;
            this.ruleType = ruleType;
            this.flowType = flowType;
            this.showUpdateDialogTtl = showUpdateDialogTtl;
            this.showUpdateDialogCount = showUpdateDialogCount;
            this.min = min;
            this.max = max;
        }

        @Override
        public long getShowUpdateDialogTtl() {
            return showUpdateDialogTtl;
        }

        @Override
        @Nullable
        public AppUpdateRuleType getRuleType() {
            return ruleType;
        }

        @Override
        public long getShowUpdateDialogCount() {
            return showUpdateDialogCount;
        }

        @Override
        @NonNull
        public AppUpdateFlowType getFlowType() {
            return flowType;
        }

        @Override
        public int getMax() {
            return max;
        }

        @Override
        public int getMin() {
            return min;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * App update settings: a switch and the list of rules.
     */
    class AppUpdateInfo {

        private final boolean isEnabled;
        private final List<AppUpdateRule> rules;

        public AppUpdateInfo(boolean isEnabled, List<AppUpdateRule> rules) {
            this.isEnabled = isEnabled;
            this.rules = rules;
        }

        public List<AppUpdateRule> getRules() {
            return rules;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Equal when the switch matches and the rule lists are equal, a null list included.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AppUpdateInfo that = (AppUpdateInfo) o;
            return isEnabled == that.isEnabled && Objects.equals(rules, that.rules);
        }

        /**
         * Hashes the same two fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, rules);
        }
    }

    /**
     * Clicker settings: a switch and two URLs, stored as given.
     */
    class ClickerSettings {

        private final boolean isEnabled;
        private final String linksUrl;
        private final String apiUrl;

        public ClickerSettings(boolean isEnabled, String linksUrl, String apiUrl) {
            this.isEnabled = isEnabled;
            this.linksUrl = linksUrl;
            this.apiUrl = apiUrl;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public String getLinksUrl() {
            return linksUrl;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }

    /**
     * Sound keys, each with the JSON key it is read under.
     */
    enum SoundKey {
        ERROR("error"),
        SEND("send"),
        SPAM("spam"),
        REMOVE("remove"),
        SELECT("select");

        private final String mJsonKey;

        SoundKey(final String key) {
            mJsonKey = key;
        }

        public String getKey() {
            return mJsonKey;
        }

        /**
         * Exact, case-sensitive match: send gives SEND, while Send gives null.
         * NotificationSmartReplies.ActionType.forName, by contrast, lower-cases its input first.
         */
        @Nullable
        public static SoundKey findByKey(@NonNull final String key) {
            for (SoundKey soundKey : SoundKey.values()) {
                if (soundKey.getKey().equals(key)) {
                    return soundKey;
                }
            }
            return null;
        }

    }

    /**
     * Sync intervals for each data kind. All are ints; their unit is set by the implementation.
     */
    interface AppSettingsSyncIntervals {
        int getMailsSyncInterval();

        int getFoldersSyncInterval();

        int getContactsSyncInterval();

        int getCalendarSyncInterval();

        int getSettingsSyncInterval();

        int getNotificationsSyncInterval();

        int getOfflineSyncInterval();
    }

    interface OAuthButtonAppearance {
        boolean isFilled();

        boolean isRounded();
    }

    /**
     * Pending intent flag choices, parsed from configuration text by from.
     */
    enum PendingIntentFlagType {
        NO_FLAG,
        IMMUTABLE,
        UPDATE_CURRENT,
        UPDATE_CURRENT_OR_IMMUTABLE;

        /**
         * Upper-cases with Locale.ENGLISH and calls valueOf, so update_current gives
         * UPDATE_CURRENT. An unknown name throws IllegalArgumentException and null throws
         * NullPointerException; nothing here catches either.
         */
        public static PendingIntentFlagType from(@NonNull String value) {
            return valueOf(value.toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * A pending intent type name with an int flag.
     */
    class PendingIntentType {

        private final String type;
        private final int flag;

        public PendingIntentType(String type, int flag) {
            this.type = type;
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public String getType() {
            return type;
        }

        /**
         * Compares through the getters: equal when the flags match and the types match through
         * Objects.equals.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PendingIntentType that = (PendingIntentType) o;
            return getFlag() == that.getFlag() && Objects.equals(getType(), that.getType());
        }

        /**
         * Hashes the same two values as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(getType(), getFlag());
        }
    }

    /**
     * Search settings: request analytics, offline search, sites search, forcing the old search,
     * the single-search tabs, and a new-icon switch.
     */
    class SearchConfig {

        private final boolean isRequestAnalyticsEnabled;
        private final boolean isMailOfflineSearchEnabled;
        private final boolean isSitesSearchEnabled;
        private final boolean isForceOldMailSearch;
        private final Set<String> singleSearchTabs;
        private final boolean isUseNewSearchIcon;

        public SearchConfig(boolean isRequestAnalyticsEnabled,
                            boolean isMailOfflineSearchEnabled,
                            boolean isSitesSearchEnabled,
                            boolean isForceOldMailSearch,
                            List<String> singleSearchTabs,
                            boolean isUseNewSearchIcon) {
            this.isRequestAnalyticsEnabled = isRequestAnalyticsEnabled;
            this.isMailOfflineSearchEnabled = isMailOfflineSearchEnabled;
            this.isSitesSearchEnabled = isSitesSearchEnabled;
            this.isForceOldMailSearch = isForceOldMailSearch;
            // Copies the list into a HashSet, so duplicates collapse and order is lost: [mail,
            // mail, web] becomes {mail, web}. A null list throws NullPointerException.
            this.singleSearchTabs = new HashSet<>(singleSearchTabs);
            this.isUseNewSearchIcon = isUseNewSearchIcon;
        }

        /**
         * Returns the internal HashSet itself, not a copy and not a read-only view.
         */
        public Set<String> getSingleSearchTabs() {
            return singleSearchTabs;
        }

        public boolean isForceOldMailSearch() {
            return isForceOldMailSearch;
        }

        public boolean isMailOfflineSearchEnabled() {
            return isMailOfflineSearchEnabled;
        }

        public boolean isRequestAnalyticsEnabled() {
            return isRequestAnalyticsEnabled;
        }

        public boolean isSitesSearchEnabled() {
            return isSitesSearchEnabled;
        }

        /**
         * Equal only when all six fields match, the tab sets compared as sets.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SearchConfig that = (SearchConfig) o;
            return isRequestAnalyticsEnabled == that.isRequestAnalyticsEnabled
                    && isMailOfflineSearchEnabled == that.isMailOfflineSearchEnabled
                    && isSitesSearchEnabled == that.isSitesSearchEnabled
                    && isForceOldMailSearch == that.isForceOldMailSearch
                    && Objects.equals(singleSearchTabs, that.singleSearchTabs)
                    && isUseNewSearchIcon == that.isUseNewSearchIcon;
        }

        public boolean isUseNewSearchIcon() {
            return isUseNewSearchIcon;
        }

        /**
         * Hashes the same six fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isRequestAnalyticsEnabled, isMailOfflineSearchEnabled, isSitesSearchEnabled, isForceOldMailSearch, singleSearchTabs, isUseNewSearchIcon);
        }

    }

    /**
     * Bind-email promo settings: a switch and two long request timeouts.
     */
    class VKIDBindEmailPromoConfig {

        private final boolean enabled;
        private final long socialAccountsRequestTimeout;
        private final long bindEmailRequestTimeout;

        public VKIDBindEmailPromoConfig(boolean isEnabled,
                                        long socialAccountsRequestTimeout,
                                        long bindEmailRequestTimeout) {
            enabled = isEnabled;
            this.socialAccountsRequestTimeout = socialAccountsRequestTimeout;
            this.bindEmailRequestTimeout = bindEmailRequestTimeout;
        }

        public long getBindEmailRequestTimeout() {
            return bindEmailRequestTimeout;
        }

        public long getSocialAccountsRequestTimeout() {
            return socialAccountsRequestTimeout;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Equal only when all three fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VKIDBindEmailPromoConfig that = (VKIDBindEmailPromoConfig) o;
            return enabled == that.enabled
                    && socialAccountsRequestTimeout == that.socialAccountsRequestTimeout
                    && bindEmailRequestTimeout == that.bindEmailRequestTimeout;
        }

        /**
         * Hashes the same three fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabled, socialAccountsRequestTimeout, bindEmailRequestTimeout);
        }

    }

    enum GibddPlateSkin {
        COMPACT, EXTENDED;

        /**
         * Same parsing as PendingIntentFlagType.from: English upper-casing, then valueOf, which
         * throws for unknown names.
         */
        @NonNull
        public static GibddPlateSkin from(@NonNull String value) {
            return valueOf(value.toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * Category change behaviour contract: a switch, the view types used for changing and for
     * skipping, the categories, and view type sets for primary, secondary, existing and added
     * categories.
     */
    interface CategoryChangeBehavior {

        enum ViewType {
            PLATE,
            DOTS
        }

        boolean isEnabled();
        Set<ViewType> getViewTypesForChange();
        Set<ViewType> getViewTypesForSkip();
        List<MailItemTransactionCategory> getCategories();
        Set<ViewType> getPrimaryViewTypes();
        Set<ViewType> getSecondaryViewTypes();
        Set<ViewType> getExistingCategoryViewTypes();
        Set<ViewType> getAddCategoryViewTypes();
    }

    /**
     * Meta threads promo settings: a switch, a start counter, and a version.
     */
    class MetaThreadsPromoConfig {

        private final boolean isEnabled;
        private final int startCounter;
        private final int version;

        public MetaThreadsPromoConfig(boolean isEnabled, int startCounter, int version) {
            this.isEnabled = isEnabled;
            this.startCounter = startCounter;
            this.version = version;
        }

        public int getStartCounter() {
            return startCounter;
        }

        public int getVersion() {
            return version;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Equal only when all three fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MetaThreadsPromoConfig that = (MetaThreadsPromoConfig) o;
            return isEnabled == that.isEnabled
                    && startCounter == that.startCounter
                    && version == that.version;
        }

        /**
         * Hashes the same three fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, startCounter, version);
        }
    }

    /**
     * An account settings item: its type, a URL, and a compiled pattern, all stored as given.
     */
    class AccountSettingsItem {

        public enum Type {
            OAUTH, PASSWORD, RECOVERY, GARAGE
        }

        private final Type type;
        private final String url;
        private final Pattern pattern;

        public AccountSettingsItem(Type type, String url, Pattern pattern) {
            this.type = type;
            this.url = url;
            this.pattern = pattern;
        }

        public Pattern getPattern() {
            return pattern;
        }

        public Type getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Mass operations a toolbar can offer; from parses them from configuration text.
     */
    enum MassOperation {
        MARK_ALL_READ,
        EDIT,
        SELECT_ALL,
        DELETE_ALL,
        JUST_TEXT,
        MUTE_UNMUTE_NOTIFICATIONS,
        MUTE_NOTIFICATIONS,
        UNMUTE_NOTIFICATIONS;

        /**
         * English upper-casing, then valueOf: mark_all_read gives MARK_ALL_READ, and unknown names
         * throw IllegalArgumentException.
         */
        @NonNull
        public static MassOperation from(@NonNull String value) {
            return valueOf(value.toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * When the DKIM warning applies: never, only on failure, or whenever the check does not pass.
     */
    enum DKIMWarning {

        OFF,

        FAIL_ONLY,

        NOT_PASS
    }

    /**
     * Ad management modes: none, ads can be disabled, or a subscription can be bought.
     */
    enum AdsManagement {
        NONE,
        CAN_DISABLE,
        CAN_BUY_SUBSCRIPTION
    }

    /**
     * Schedule contract: a start time as a string, an interval, a switch, a default delay in
     * minutes, and a default tab name.
     */
    interface Schedule {
        String getStartTime();

        long getInterval();

        boolean isEnabled();

        long getDefaultDelayMinutes();

        String getDefaultTabName();
    }

    /**
     * A toolbar layout: one main mass operation plus an overflow list.
     */
    class MassOperationToolBarConfiguration {

        private final MassOperation mainOperation;
        private final List<MassOperation> overflow;

        public MassOperationToolBarConfiguration(MassOperation mainOperation, @NonNull List<MassOperation> overflow) {
            this.mainOperation = mainOperation;
            // Wraps the list in an unmodifiable view, so callers of getOverflow cannot change it,
            // though changes to the original list still show through. A null list throws
            // NullPointerException here.
            this.overflow = Collections.unmodifiableList(overflow);
        }

        public MassOperation getMainOperation() {
            return mainOperation;
        }

        public List<MassOperation> getOverflow() {
            return overflow;
        }

    }

    /**
     * Mass operation toolbars for a group of folders: one for when unread mail is present and one
     * for when it is not.
     */
    class MetaThreadMassOperation {

        private final List<Long> folders;
        private final MassOperationToolBarConfiguration configurationWithUnread;
        private final MassOperationToolBarConfiguration configurationWithoutUnread;

        public MetaThreadMassOperation(List<Long> folders,
                                       MassOperationToolBarConfiguration configurationWithUnread,
                                       MassOperationToolBarConfiguration configurationWithoutUnread) {
            this.folders = folders;
            this.configurationWithUnread = configurationWithUnread;
            this.configurationWithoutUnread = configurationWithoutUnread;
        }

        public MassOperationToolBarConfiguration getConfigurationWithUnread() {
            return configurationWithUnread;
        }

        public MassOperationToolBarConfiguration getConfigurationWithoutUnread() {
            return configurationWithoutUnread;
        }

        public List<Long> getFolders() {
            return folders;
        }

    }

    /**
     * Dark theme settings: a switch, whether the automatic mode is available, and the default
     * state.
     */
    class DarkThemeConfig {
        private final boolean isDarkThemeEnabled;
        private final boolean isAutoAvailable;
        private final DarkThemeUtils.DarkThemeSetting defaultState;

        public DarkThemeConfig(boolean isDarkThemeEnabled,
                               boolean isAutoAvailable,
                               DarkThemeUtils.DarkThemeSetting defaultState) {
            this.isDarkThemeEnabled = isDarkThemeEnabled;
            this.isAutoAvailable = isAutoAvailable;
            this.defaultState = defaultState;
        }

        public DarkThemeUtils.DarkThemeSetting getDefaultState() {
            return defaultState;
        }

        public boolean isAutoAvailable() {
            return isAutoAvailable;
        }

        public boolean isDarkThemeEnabled() {
            return isDarkThemeEnabled;
        }
    }

    /**
     * Mass operation settings for meta threads, held as a list of folder groups.
     */
    class MetaThreadMassOperationsConfig {

        private final List<MetaThreadMassOperation> massOperations;

        public MetaThreadMassOperationsConfig(List<MetaThreadMassOperation> massOperations) {
            this.massOperations = massOperations;
        }

        @Nullable
        public MetaThreadMassOperation getOperationForFolder(long folderId) {
            for (MetaThreadMassOperation op : massOperations) {
                // folderId is boxed to a Long for List.contains, which then compares by
                // Long.equals, so values match by number.
                if (op.getFolders().contains(folderId)) {
                    return op;
                }
            }
            return null;
        }

        /**
         * True when any group lists the folder, the same answer as getOperationForFolder(folderId)
         * != null.
         */
        public boolean containsFolder(long folderId) {
            for (MetaThreadMassOperation op : massOperations) {
                if (op.getFolders().contains(folderId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True when a mass operation is configured for the meta thread folder.
         */
        public boolean isEnabledForFolder(long folderId) {
            // Same scan as containsFolder, but it reads each group's private folders field
            // directly, which nesting in one top-level type allows.
            for (MetaThreadMassOperation massOperation : massOperations) {
                if (massOperation.folders.contains(folderId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Deep link rule contract: a required pattern, an optional intent action and component, a
     * required parameter mapping, and an optional rules name.
     */
    interface MailAppDeepLink {
        @NonNull
        Pattern getPattern();

        @Nullable
        String getIntentAction();

        @Nullable
        String getComponent();

        @NonNull
        Map<String, String> getParamsMapping();

        @Nullable
        String getRulesName();
    }

    /**
     * Contract for rules that append query parameters: a URL, a pattern, parameter names,
     * parameter values, and a name, all annotated non-null.
     */
    interface AppendingQueryParamsRule {
        @NonNull
        String getUrl();

        @NonNull
        Pattern getPattern();

        @NonNull
        Set<String> getParamNames();

        @NonNull
        Map<String, String> getParams();

        @NonNull
        String getName();
    }

    /**
     * Contract for link replacement rules: conditions, parameters, a name, and a URL, all
     * annotated non-null.
     */
    interface LinksReplacementRule {
        @NonNull
        List<Condition> getConditions();

        @NonNull
        Map<String, String> getParams();

        @NonNull
        String getName();

        @NonNull
        String getUrl();
    }

    /**
     * Account pop-up settings: a switch and an account count. The public modifier changes nothing,
     * since members of an interface are public anyway.
     */
    public class AccountPopupConfig {

        private final boolean isEnabled;
        private final int accountsCount;

        public AccountPopupConfig(boolean isEnabled, int accountsCount) {
            this.isEnabled = isEnabled;
            this.accountsCount = accountsCount;
        }

        public int getAccountsCount() {
            return accountsCount;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Equal when the switch and the count match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass( ) != o.getClass()) return false;
            AccountPopupConfig that = (AccountPopupConfig) o;
            return isEnabled == that.isEnabled && accountsCount == that.accountsCount;
        }

        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, accountsCount);
        }
    }

    /**
     * Wraps the actions config of the contact card.
     */
    class ContactCardConfig {

        private final ActionsConfig actionsConfig;

        public ContactCardConfig(ActionsConfig actionsConfig) {
            this.actionsConfig = actionsConfig;
        }

        public ActionsConfig getActionsConfig() {
            return actionsConfig;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ContactCardConfig that = (ContactCardConfig) o;
            // Uses Objects.equals, so two cards whose actions configs are both null compare equal.
            return Objects.equals(actionsConfig, that.actionsConfig);
        }

        @Override
        public int hashCode() {
            return Objects.hash(actionsConfig);
        }
    }

    /**
     * Contacts export settings: a switch, a period in hours, a force flag, and whether a menu item
     * shows.
     */
    class ContactsExportConfig {

        private final boolean isEnabled;
        private final int periodInHours;
        private final boolean forceExport;
        private final boolean hasMenuItem;

        public ContactsExportConfig(boolean isEnabled,
                                    int periodInHours,
                                    boolean forceExport,
                                    boolean hasMenuItem) {
            this.isEnabled = isEnabled;
            this.periodInHours = periodInHours;
            this.forceExport = forceExport;
            this.hasMenuItem = hasMenuItem;
        }

        public int getPeriodInHours() {
            return periodInHours;
        }

        public boolean hasMenuItem() {
            return hasMenuItem;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public boolean isForceExport() {
            return forceExport;
        }

        /**
         * Equal only when all four fields match.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ContactsExportConfig that = (ContactsExportConfig) o;
            return isEnabled == that.isEnabled
                    && periodInHours == that.periodInHours
                    && forceExport == that.forceExport
                    && hasMenuItem == that.hasMenuItem;
        }

        /**
         * Hashes the same four fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(isEnabled, periodInHours, forceExport, hasMenuItem);
        }

    }

    /**
     * Attachment previews in the mail list, decided per folder from a state and a set of folder
     * ids.
     */
    class MailsListAttachPreviewsConfig {

        @NonNull
        private final EnabledFoldersState enabledState;
        @NonNull
        private final Set<Long> customFoldersIds;

        public MailsListAttachPreviewsConfig(@NonNull EnabledFoldersState enabledState,
                                             @NonNull Set<Long> customFoldersIds) {
            this.enabledState = enabledState;
            this.customFoldersIds = customFoldersIds;
        }

        /**
         * ALL gives true and NONE gives false for every folder; CUSTOM_FOLDERS gives true only for
         * ids in customFoldersIds. Example: CUSTOM_FOLDERS with {3} gives true for folder 3 and
         * false for folder 4.
         */
        public boolean isAttachPreviewEnabled(long folderId) {
            // A switch on an enum dereferences it, so a null state throws NullPointerException;
            // the field is annotated non-null.
            switch (enabledState) {
                case ALL:
                    return true;
                case NONE:
                    return false;
                case CUSTOM_FOLDERS:
                    return customFoldersIds.contains(folderId);
            }
            // Reached only for a state the switch does not list, which then counts as disabled.
            return false;
        }

        /**
         * Equal when the state matches and the folder id sets hold the same ids.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass( ) != o.getClass()) return false;
            MailsListAttachPreviewsConfig that = (MailsListAttachPreviewsConfig) o;
            return enabledState == that.enabledState && customFoldersIds.equals(that.customFoldersIds);
        }

        /**
         * Hashes the same two fields as equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabledState, customFoldersIds);
        }

        /**
         * NONE, ALL, or only the listed folders.
         */
        public enum EnabledFoldersState {
            NONE,
            ALL,
            CUSTOM_FOLDERS
        }
    }

    String getOnlineBonusUrl();

    String getRestoreAccessUrl();

    boolean isExtendedLoggingEnabled();

    boolean isResourcesOverridden();

    int getMaxAttachmentsCount();

    long getIssueTime();

    /**
     * Returns a StringsMemcache, like getStringsMemcache(); the interface leaves it to the
     * implementation whether both return the same cache.
     */
    StringsMemcache getDynamicStrings();

    int getDrawerScrollAngle();

    String getEnvironment();

    long getServerQuotationThreshold();

    /**
     * A ShowRule, like getShowRule() and getNotificationPromoRule(); each is a separate method the
     * implementation answers on its own.
     */
    ShowRule getNotificationPromoPlateShowRule();

    String getDefaultDkimMoreUrl();

    boolean isLibverifyEnabled();

    /**
     * Declared separately from getSoundKeys(), so its answer comes from the implementation and is
     * not derived from the collection.
     */
    boolean hasSoundKeys();

    List<String> getTrustedDomains();

    boolean isThreadsInSearchEnabled();

    boolean isSnoozeEnabled();

    boolean isAppLockEnabled();

    boolean isEmailToMyselfEnabled();

    boolean isUsingJsCalculatedHeight();

    boolean isOAuthWebViewEnabled();

    boolean isDiskEnabled();

    boolean isSendingAnimationEnabled();

    boolean isContactsAutocompleteEnabled();

    boolean isLibverifyPushesPassEnabled();

    boolean isMassOperationsInSearchEnabled();

    boolean shouldShowDefinitelySpam();

    /**
     * The unit is kilobytes, as the name states.
     */
    int getGlideCacheSizeKb();

    boolean isSmartSortEnabled();

    boolean isRemoveAfterSpamNewslettersOnly();

    boolean isMassOperationsAnyFolderEnabled();

    boolean isFolderUnreadBadgeEnabled();

    String getMinSupportedSbrowserVersion();

    String getAgreementUrl();

    /**
     * Same return type as getVkIdBindEmailPromoConfig(); whether both return the same object is
     * left to the implementation.
     */
    VKIDBindEmailPromoConfig getVkidBindEmailPromoConfig();

    boolean isCallsPromoInContactsEnabled();

    boolean isFirebasePerformanceEnabled();

    boolean isPhoneLoginEnabled();

    boolean isKidsModeEnabled();

    boolean isPushPromoEnabled();

    boolean isUnsubscribeEnabled();

    /**
     * Same map type as getBarActionsOrder(), keyed by BarPlace.
     */
    Map<BarPlace, BarActionsOrder> getBarActionsOrders();

    /**
     * Same element type as getDrawableResEntries().
     */
    Collection<DrawableResEntry> getDrawables();

    boolean isLogoutAllEnabled();

    boolean isMetaThreadsNewCounterEnabled();

    boolean isSignatureEnabled();

    boolean isBackendQuoteEnabled();

    /**
     * A toolbar layout, one of four declared here for search and for any folder, each with and
     * without unread mail.
     */
    MassOperationToolBarConfiguration getSearchWithUnreadToolbar();

    boolean isSplashScreenEnabled();

    boolean isRemoveAfterSpamGrantedByDefault();

    boolean isAllowedRegistrationWithoutPhone();

    /**
     * Declared separately from getPermittedCookies(); the implementation answers it on its own.
     */
    boolean hasPermittedCookies();

    boolean isLightModeEnabled();

    boolean isAppCenterNativeCrashEnabled();

    boolean isStickersEnabled();

    boolean isGroupsEnabled();

    boolean isUserDataRefreshEnabled();

    String getBaseUrl();

    Set<String> getEnabledAssertions();

    /**
     * Same element type as getPackageCheckerItems().
     */
    List<PackageCheckerItem> getInstalledPackages();

    /**
     * Same map type as getStringParams().
     */
    Map<String, String> getConfigValues();

    boolean isSubmitFormEnabled();

    boolean isRealSelectAllEnabled();

    MassOperationToolBarConfiguration getSearchWithoutUnreadToolbar();

    boolean isAuthRestoreEnabled();

    boolean isMsgBodyAdBlockEnabled();

    /**
     * Same element type as getMetaThreadFolderIds() and getFolderIds().
     */
    List<Long> getMetaThreadsFolders();

    boolean isAdsEnabled();

    List<Pattern> getSendHttpRequestAnalyticEventsFilter();

    boolean isMetaThreadsAvatarsEnabled();

    boolean isOrderStatusEnabled();

    boolean isAddContactFooterEnabled();

    Pattern getNewLoginSuppressedOauth();

    List<MailItemTransactionCategory> getTransactionCategoriesForSearch();

    boolean isAnalyticsEnabled();

    boolean isPersonalDataProcessingDenialVisible();

    /**
     * The unit is seconds, as the name states.
     */
    int getLocalPushFetchPeriodSeconds();

    List<ManufacturerItem> getNotificationSettingsManufacturers();

    boolean isForceAuthByVkidEnabled();

    String getBehaviorName();

    String getDefaultSignature();

    boolean isRemoveDialogShownInMailView();

    boolean isPrefetchEnabled();

    boolean isAnalyticSendingAckAndOpenEnabled();

    String getProvidersInfo();

    String getCleanMasterUrl();

    List<PayFromLetterPlate> getAdditionalPayFromLetterPlates();

    Pattern getUnsubscribeLinkPattern();

    MassOperationToolBarConfiguration getAnyFolderWithoutUnreadToolbar();

    MassOperationToolBarConfiguration getAnyFolderWithUnreadToolbar();

    long getConfigUpdateInterval();

    boolean isSmartReplyEnabled();

    boolean isContactsSyncEnabled();

    /**
     * The unit is megabytes, as the name states.
     */
    int getPrefetchAttachmentsLimitSizeMb();

    boolean isVkAuthEnabled();

    boolean isMetaThreadsTutorialEnabled();

    String getApiHost();

    boolean isArchiveActionEnabled();

    boolean isOfflineModeEnabled();

    boolean isSaveAnalyticOpenUrlInLocalDataBaseEnabled();

    boolean isAuthenticationSocialVkRegistrationByDefault();

    boolean isRecaptchaEnabled();

    boolean isMovePushSupported();

    boolean isRemoveAfterSpamEnabled();

    boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped();

    boolean isWebviewMixedSourcesEnabled();

    boolean isEmailSuggestEnabled();

    boolean isCrashlyticsEnabled();

    boolean isNotificationPromoPlateEnabled();

    boolean isAppCenterEnabled();

    boolean isMoneyTransferEnabled();

    List<String> getAdsSubscriptions();

    boolean isMailViewToolbarEnabled();

    boolean shouldRequestPhonePermissions();

    int getMaxRecipientsCount();

    Pattern getExistingLoginSuppressedOauth();

    /**
     * The unit is seconds, as the name states.
     */
    int getConnectionSamplingPeriodSeconds();

    boolean isUsingJsCalculatedHeightForThread();

    boolean isReportLastExitReasonEnabled();

    /**
     * Same element type as getStringResEntries().
     */
    Collection<StringResEntry> getStrings();

    boolean isCheckFacebookInstalled();

    boolean isAuthRegistrationEnabled();

    boolean isSelectFromOtherAppButtonEnabled();

    boolean isSafetyVerificationEnabled();

    boolean isMailViewRedesignEnabled();

    boolean isAccountManagerFallbackEnabled();

    boolean isHmsMessageServicesEnabled();

    boolean isMetaThreadsBoldDomainsEnabled();

    boolean isMetaThreadsInSearchEnabled();

    boolean isArchiveAvailable();

    boolean isClearFolderViaSyncEnabled();

    boolean isConfigFlagEnabled();

    boolean isFlagEnabled();

    boolean isTopBannerEnabled();

    boolean isTranslateLetterEnabled();

    boolean isDeeplinkSmartReplyEnabled();

    boolean isCookieKitEnabled();

    boolean isFacebookAppCheckEnabled();

    boolean isFeedbackCertificatesEnabled();

    boolean isGolangUserDataEnabled();

    boolean isGolangUserShortEnabled();

    boolean isLocalNotificationFilterEnabled();

    boolean isNotificationFilterEnabled();

    boolean needRefreshUserData();

    boolean isMailboxActionsEnabled();

    boolean isThreadsSupported();

    boolean isTrashActionEnabled();

    boolean isMetaThreadsEnabled();

    boolean isNewAdsRedirectEnabled();

    boolean isNewsletterPromoEnabled();

    boolean isQuickActionArchiveEnabled();

    String getCovidUrl();

    String getSecuritySettingsUrl();

    String getThemePickerUrl();

    long getNetworkStatsPeriod();

    int getMaxNestingFoldersLevel();

    Pattern getExistingAccountPattern();

    Pattern getNewAccountPattern();

    /**
     * Folder ids as boxed Longs, like getMetaThreadsFolders().
     */
    List<Long> getMetaThreadFolderIds();

    ShowRule getNotificationPromoRule();

    /**
     * Same type as getSchedule().
     */
    Schedule getScheduleConfig();

    /**
     * Same type as getAppUpdateInfo(), the switch plus the update rules.
     */
    AppUpdateInfo getAppUpdateConfig();

    /**
     * Same element type as getAccountManagerAnalytics().
     */
    Collection<AccountManagerAnalytics> getAccountManagerAnalyticsConfig();

    ChildTrashConfig getChildTrashConfig();

    PlateConfig getPlateConfig();

    UnpaidBillsConfig getUnpaidBillsConfig();

    TrustedMailsConfig getTrustedMailsConfig();

    LegalLinks getLegalLinks();

    TransferConfig getTransferConfig();

    DarkoshaSettings getDarkoshaSettings();

    /**
     * Same type as getCloudConfig().
     */
    CloudConfig getCloudInfoConfig();

    /**
     * Returns the tracker settings class MyTrackerConfig under the analytics name.
     */
    MyTrackerConfig getAnalyticsSettings();

    /**
     * Same type as getQuickActionSwipeRightConfig(), the right-swipe settings.
     */
    QuickActionSwipeRightConfig getQuickActionsConfig();

    /**
     * Same type as getLicenseAgreementConfig(), the licence agreement settings with their cloned
     * date.
     */
    LicenseAgreementConfig getPrivacyConfig();
}
