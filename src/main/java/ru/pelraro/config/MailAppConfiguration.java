/*
 * Turns one parsed remote configuration into the typed settings the rest of the app reads through
 * the Configuration interface. The constructor takes the Config from a DTOConfiguration once. It
 * either copies each flag, number or string into a field or hands a section to a dedicated mapper
 * and keeps the result. Most getters return those stored fields, while a later group skips them
 * and reads mDtoConfiguration.getConfig() on every call, some building a new wrapper or compiling
 * a Pattern each time. Constructing an instance also replaces the process-wide mini-app and
 * mini-apps-catalog configurations. After construction only setIssueTime changes state, and
 * equals, hashCode and toString each cover a chosen subset of the fields.
 */
package ru.pelraro.config;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import github.ankushsachdeva.emojicon.StickersGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTOAccountManagerAnalyticsMapper;
import ru.pelraro.config.dto.DTOAccountPopupMapper;
import ru.pelraro.config.dto.DTOAccountSettingsMapper;
import ru.pelraro.config.dto.DTOAdConfigMapper;
import ru.pelraro.config.dto.DTOAddAccountPopUpMapper;
import ru.pelraro.config.dto.DTOAdditionalAppSizeTracking;
import ru.pelraro.config.dto.DTOAdsManagementMapper;
import ru.pelraro.config.dto.DTOAdsTrackingConfigMapper;
import ru.pelraro.config.dto.DTOAmpConfigMapper;
import ru.pelraro.config.dto.DTOAppSyncSettingsMapper;
import ru.pelraro.config.dto.DTOAppUpdateMapper;
import ru.pelraro.config.dto.DTOAppWallSectionsMapper;
import ru.pelraro.config.dto.DTOAppendingQueryParamsRulesMapper;
import ru.pelraro.config.dto.DTOAuthButtonMapper;
import ru.pelraro.config.dto.DTOBandwidthMapper;
import ru.pelraro.config.dto.DTOBarActionsMapper;
import ru.pelraro.config.dto.DTOBonusOfflineMapper;
import ru.pelraro.config.dto.DTOCalendarTodoMapper;
import ru.pelraro.config.dto.DTOCallerIdentificationMapper;
import ru.pelraro.config.dto.DTOCallsConfigMapper;
import ru.pelraro.config.dto.DTOCategoriesMapper;
import ru.pelraro.config.dto.DTOCategoryChangeMapper;
import ru.pelraro.config.dto.DTOClickerMapper;
import ru.pelraro.config.dto.DTOCloudMapper;
import ru.pelraro.config.dto.DTOContactCardConfigMapper;
import ru.pelraro.config.dto.DTOContactsExportConfigMapper;
import ru.pelraro.config.dto.DTODarkThemeConfigMapper;
import ru.pelraro.config.dto.DTODeeplinkSmartReplyMapper;
import ru.pelraro.config.dto.DTODistributorMapper;
import ru.pelraro.config.dto.DTODkimMapper;
import ru.pelraro.config.dto.DTODrawablesMapper;
import ru.pelraro.config.dto.DTODynamicStringsMapper;
import ru.pelraro.config.dto.DTOEditModeTutorialMapper;
import ru.pelraro.config.dto.DTOEmailToMyselfSuggestionMapper;
import ru.pelraro.config.dto.DTOEmptyStateConfigMapper;
import ru.pelraro.config.dto.DTOFastReplyMapper;
import ru.pelraro.config.dto.DTOFullscreenMenuItemPromoMapper;
import ru.pelraro.config.dto.DTOGibddPlateSkinMapper;
import ru.pelraro.config.dto.DTOGooglePayPaymentPlatesMapper;
import ru.pelraro.config.dto.DTOInAppConfigMapper;
import ru.pelraro.config.dto.DTOInternalApiUrlsMapper;
import ru.pelraro.config.dto.DTOLastSeenConfigMapper;
import ru.pelraro.config.dto.DTOLeelooDesignMapper;
import ru.pelraro.config.dto.DTOLetterReminderConfigMapper;
import ru.pelraro.config.dto.DTOLicenseAgreementMapper;
import ru.pelraro.config.dto.DTOLinksReplacementRulesMapper;
import ru.pelraro.config.dto.DTOLocalPushPeriodMapper;
import ru.pelraro.config.dto.DTOMailAppDeepLinkMapper;
import ru.pelraro.config.dto.DTOMailsListAttachPreviewsMapper;
import ru.pelraro.config.dto.DTOMailsListPaymentPlatesMapper;
import ru.pelraro.config.dto.DTOMarusiaConfigMapper;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithoutUnread;
import ru.pelraro.config.dto.DTOMassOperationsMapper;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithoutUnread;
import ru.pelraro.config.dto.DTOMetaThreadMassOperationsMapper;
import ru.pelraro.config.dto.DTOMetaThreadsPromoConfigMapper;
import ru.pelraro.config.dto.DTOMetaThreadsStatusMapper;
import ru.pelraro.config.dto.DTOMiniAppsCatalogConfigMapper;
import ru.pelraro.config.dto.DTOMiniappConfigMapper;
import ru.pelraro.config.dto.DTOMyTrackerConfigMapper;
import ru.pelraro.config.dto.DTONewActionsMapper;
import ru.pelraro.config.dto.DTONewEmailPopupMapper;
import ru.pelraro.config.dto.DTONewMailClipboardMapper;
import ru.pelraro.config.dto.DTONotificationPromoPlateMapper;
import ru.pelraro.config.dto.DTONotificationSettingsMapper;
import ru.pelraro.config.dto.DTONotificationSmartReplyMapper;
import ru.pelraro.config.dto.DTONpcPromoConfigMapper;
import ru.pelraro.config.dto.DTOOpenInWebViewConfigMapper;
import ru.pelraro.config.dto.DTOPackageCheckerItemMapper;
import ru.pelraro.config.dto.DTOParentalControlConfigMapper;
import ru.pelraro.config.dto.DTOPatternMapper;
import ru.pelraro.config.dto.DTOPayFromLetterPlateMapper;
import ru.pelraro.config.dto.DTOPaymentCenterMapper;
import ru.pelraro.config.dto.DTOPendingIntentFlagType;
import ru.pelraro.config.dto.DTOPermittedCookiesMapper;
import ru.pelraro.config.dto.DTOPhishingConfigMapper;
import ru.pelraro.config.dto.DTOPlateMapper;
import ru.pelraro.config.dto.DTOPopularContactsSectionMapper;
import ru.pelraro.config.dto.DTOPortalMapper;
import ru.pelraro.config.dto.DTOPrebidConfigMapper;
import ru.pelraro.config.dto.DTOPrefetcherDelayMapper;
import ru.pelraro.config.dto.DTOPromoFeaturesMapper;
import ru.pelraro.config.dto.DTOPromoHighlightMapper;
import ru.pelraro.config.dto.DTOPulseConfigMapper;
import ru.pelraro.config.dto.DTOPushCategoryMapper;
import ru.pelraro.config.dto.DTOPushConfigurationMapper;
import ru.pelraro.config.dto.DTOQrAuthMapper;
import ru.pelraro.config.dto.DTOQuickActionSwipeRightMapper;
import ru.pelraro.config.dto.DTOQuickActionsTutorialMapper;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORedesignPaymentPlatesMapper;
import ru.pelraro.config.dto.DTORestoreAuthFlowConfigMapper;
import ru.pelraro.config.dto.DTOScheduledSendMapper;
import ru.pelraro.config.dto.DTOSearchConfigMapper;
import ru.pelraro.config.dto.DTOSendHttpRequestAnalyticEventsFilterMapper;
import ru.pelraro.config.dto.DTOSenderKarmaSettings;
import ru.pelraro.config.dto.DTOShrinkConfigMapper;
import ru.pelraro.config.dto.DTOSocialLoginMapper;
import ru.pelraro.config.dto.DTOSoundsMapper;
import ru.pelraro.config.dto.DTOStickersMapper;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.config.dto.DTOTaxiPlateMapper;
import ru.pelraro.config.dto.DTOTechStatConfigMapper;
import ru.pelraro.config.dto.DTOThreadViewActionModeMapper;
import ru.pelraro.config.dto.DTOTimeSpentConfigMapper;
import ru.pelraro.config.dto.DTOToMyselfMetathreadMapper;
import ru.pelraro.config.dto.DTOTrustedMailConfigMapper;
import ru.pelraro.config.dto.DTOTrustedUrlsMapper;
import ru.pelraro.config.dto.DTOTwoStepConfigMapper;
import ru.pelraro.config.dto.DTOUserThemeMapper;
import ru.pelraro.config.dto.DTOVKIDBindEmailConfigMapper;
import ru.pelraro.config.dto.DTOVkBindInSettingsConfigMapper;
import ru.pelraro.config.dto.DTOVkConfigMapper;
import ru.pelraro.config.dto.DTOWebConfigMapper;
import ru.pelraro.config.dto.DTOWelcomeLoginMapper;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.content.BarPlace;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PayFromLetterPlate;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.miniapp.MiniAppsCatalogConfigurationKt;
import ru.pelraro.miniapp.MiniappConfigurationKt;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.connection_class.BandwidthConstants;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * Holds one mapped value per setting in a private field. No method below reassigns a field except
 * setIssueTime, so every value read from a field stays as the constructor left it for the life of
 * the instance.
 */
public class MailAppConfiguration implements Configuration {
    /**
     * Kept after construction because the delegating getters near the end read getConfig() from it
     * on every call; getDtoConfiguration hands out this same object.
     */
    private final DTOConfiguration mDtoConfiguration;
    /**
     * Raw configurations paired with their ConfigurationType. They are only stored and handed back
     * by getRawConfigurations and play no part in mapping, equals, hashCode or toString;
     * createDefault passes an empty ArrayList here.
     */
    private List<Pair<ConfigurationType, DTORawConfiguration>> mRawConfigurations;
    /**
     * Result of DTOAdsManagementMapper applied to the whole Config and returned by
     * getAdsManagement. equals compares it with != rather than equals, so two configurations only
     * match here when the mapper produced the very same instance.
     */
    private AdsManagement mAllowedAdsManagement;
    private boolean mAdsEnabled;
    /**
     * Drawable overrides from the resources section, returned by both getDrawables and
     * getDrawableResEntries.
     */
    private Collection<DrawableResEntry> mDrawables;
    /**
     * String overrides from the resources section, returned by both getStrings and
     * getStringResEntries.
     */
    private Collection<StringResEntry> mStrings;
    /**
     * The one StringsMemcache built from the dynamic strings section; getDynamicStrings and
     * getStringsMemcache both return this object, so callers of either see the same cache.
     */
    private StringsMemcache mDynamicStrings;
    private List<MailItemTransactionCategory> mTransactionCategoriesForSearch;
    /**
     * Compiled URL patterns keyed by string, built by DTOTrustedUrlsMapper and returned as is by
     * getTrustedUrls; callers match against these Patterns directly.
     */
    private Map<String, Pattern> mTrustedUrls;
    /**
     * Internal API handlers keyed by string, built by DTOInternalApiUrlsMapper and returned by
     * getInternalApiHandlers; not part of equals or hashCode.
     */
    private Map<String, InternalApiHandler> mInternalApiHandlers;
    /**
     * Taken from the outer DTOConfiguration rather than from its Config, like the API host,
     * environment and base URL; it takes no part in equals or hashCode.
     */
    private Map<String, String> mConfigValues;
    private Schedule mSchedule;
    /**
     * A Set, so a sound key that the mapper yields twice is held once; hasSoundKeys calls isEmpty
     * on it, so the mapper must not return null.
     */
    private Set<SoundKey> mSoundKeys;
    private List<AccountSettingsItem> mAccountSettingsItems;
    private BandwidthConstants mBandwidthConstants;
    private List<StickersGroup> mStickers;
    private List<ManufacturerItem> mNotificationSettingsManufacturers;
    /**
     * Compared by reference in equals, like mAllowedAdsManagement, so equality needs the same
     * instance from the mapper.
     */
    private DKIMWarning mDKIMWarning;
    /**
     * Filled with a fresh HashSet copy in the constructor, so duplicates in the configured list
     * collapse to one entry and later changes to that list do not reach this set.
     */
    private Set<String> mEnabledAssertions;
    /**
     * Plates mapped with both the storage and time providers; this collection is the first value
     * folded into hashCode and is compared with equals.
     */
    private Collection<Plate> mPlates;
    /**
     * Seconds between local push fetches as produced by DTOLocalPushPeriodMapper; returned
     * unchanged by getLocalPushFetchPeriodSeconds.
     */
    private int mLocalPushedFetchPeriodSeconds;
    /**
     * Returned only through an unmodifiable view by getDistributors, never directly.
     */
    private List<Distributor> mDistributors;
    private PrebidConfig mPrebidConfig;
    private TwoStepAuth mTwoStepAuth;
    private boolean mUnsubscribeEnabled;
    private boolean mCheckFacebookInstalled;
    private boolean mEnableReportLastExitReasonId;
    private boolean mEnableForceAuthByVKID;
    private boolean mAddContactFooterEnabled;
    private boolean mLibverifyEnabled;
    private boolean mAccountManagerFallbackEnabled;
    private boolean mAuthRegistrationEnabled;
    private boolean mAuthRestoreEnabled;
    private boolean mCrashlyticsEnabled;
    private boolean mAppCenterEnabled;
    private boolean mAppCenterNativeCrashEnabled;
    private boolean mExtendedLoggingEnabled;
    /**
     * Compared and hashed by calling equals and hashCode on it directly, so it must be non-null
     * whenever equals or hashCode run.
     */
    private String mBehaviorName;
    private int mConnectionSamplingPeriodSeconds;
    private boolean mLogsInCrashReportEnabled;
    private boolean mMsgBodyAdBlockEnabled;
    private boolean mUserDataRefreshEnabled;
    private String mMinSupportedSbrowserVersion;
    private boolean mMoneyTransferEnabled;
    private boolean mRealSelectAllEnabled;
    private boolean mOfflineModeEnabled;
    private boolean mIsArchiveActionEnabled;
    private boolean mIsSelectFromOtherAppButtonEnabled;
    private QrAuthConfig mQrAuthConfig;
    private SocialLoginConfig mSocialLoginConfig;
    private ShrinkConfig mShrinkConfig;
    private PhishingConfig mPhishingConfig;
    private List<TaxiPlateConfig> mTaxiPlateConfigs;
    private int mDrawerScrollAngle;
    private boolean mFirebasePerformanceEnabled;
    private int mOutDatePeriod;
    private boolean mPersonalDataProcessingDenialVisible;
    private AmpConfig mAmpConfig;
    private boolean mWebviewMixedSourcesEnabled;
    private List<String> mAdsSubscriptions;
    private String mDefaultDkimMoreUrl;
    private boolean mBackendQuoteEnabled;
    private DarkThemeConfig mDarkThemeConfig;
    /**
     * Stored as an int although getServerQuotationThreshold returns a long; the getter widens it,
     * so a stored 5000 reads back as 5000L.
     */
    private int mServerQuotationTrashold;
    private boolean mSmartReplyEnabled;
    private boolean mOrderStatusEnabled;
    private boolean mSnoozeEnabled;
    private QuickActionSwipeRightConfig mQuickActionSwipeRightConfig;
    private boolean mSmartlockEnabled;
    /**
     * Enabled flag of the auth account-manager section; read by isAccountManagerEnabled.
     */
    private boolean mAmEnabled;
    private boolean mPhoneLoginEnabled;
    private boolean mEmailSuggestEnabled;
    private boolean mTwoStepAuthEnabled;
    private String mCodeAuthUrl;
    private boolean mIsLightModeEnabled;
    /**
     * Domains from the auth account-manager section, returned by getDomainsForSignInSuggests.
     */
    private List<String> mAccountManagerDomains;
    /**
     * Account types from the auth account-manager section, returned by
     * getAccountManagerTypesForSignInSuggests; a separate Config property backs
     * getAccountManagerTypesForSignInSuggestsList.
     */
    private List<String> mAccountTypesForSuggests;
    private String mProvidersInfo;
    private boolean mIsUsingJsCalculatedHeight;
    private boolean mSubmitFormEnabled;
    private boolean mIsUsingJsCalculatedHeightForThread;
    private boolean mIsAllowedRegistrationWithoutPhone;
    private boolean mAuthenticationSocialVkRegistrationByDefault;
    private boolean mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped;
    private boolean mInternetRuRegistrationEnabled;
    private boolean mInternetRuSecurityEnabled;
    private String mSupportUrl;
    private boolean mOnboardingEnabled;
    private boolean mPushPromoEnabled;
    private boolean mSignatureEnabled;
    /**
     * Per-account status source: getMetaThreadStatus asks it for one account at a time instead of
     * storing a single status.
     */
    private MetaThreadsStatus mMetaThreadStatus;
    /**
     * Folder ids from the meta-threads section, returned by both getMetaThreadsFolders and
     * getMetaThreadFolderIds.
     */
    private List<Long> mMetaThreadsFolderId;
    private boolean mIsMetaThreadsNewCounterEnabled;
    private boolean mIsMetaThreadsBoldDomainsEnabled;
    private boolean mMetaThreadsAvatarsEnabled;
    private boolean mMetaThreadsTutorialEnabled;
    private MetaThreadsPromoConfig mMetaThreadsPromoConfig;
    private boolean mIsResourcesOverridden;
    private boolean mContactsSyncEnabled;
    private EditModeTutorial mEditModeTutorial;
    private boolean mBulkDeleteEnabled;
    private AppSettingsSyncIntervals mAppSettingsSyncIntervals;
    private SenderKarmaSettings mSenderKarmaSettings;
    private OAuthButtonAppearance mOAuthButtonAppearance;
    /**
     * Wrapped in an unmodifiable view at construction, so holders of this list cannot add or
     * remove domains through it.
     */
    private List<String> mDomainsWhitelist;
    private List<String> mHostsWhitelist;
    private List<String> mSchemesWhitelist;
    private LicenseAgreementConfig mLicenseAgreementConfig;
    /**
     * Copied as a long from config.getSyncPeriod and returned unchanged by getSyncPeriod.
     */
    private long mSyncPeriod;
    private boolean mRemoveAfterSpamEnabled;
    private boolean mRemoveAfterSpamGrantedByDefault;
    private boolean mRemoveAfterSpamNewslettersOnly;
    private String mApiHost;
    private String mEnvironment;
    private String mBaseUrl;
    private boolean mSmartSortEnabled;
    private String mCleanMasterUrl;
    private String mHelpUrl;
    private String mFeedbackUrl;
    private String mOnlineBonusUrl;
    private PaymentCenterSettings mPaymentCenterSettings;
    private String mRestoreAccessUrl;
    private boolean mPaymentsEnabled;
    private List<PayFromLetterPlate> mPayFromLetterPlates;
    private List<PayFromLetterPlate> mAdditionalPayFromLetterPlates;
    private RedesignPaymentPlatesConfig mRedesignPaymentPlatesConfig;
    private GibddPlateSkin mGibddPlateSkin;
    private PendingIntentType mPendingIntentType;
    private String mDefaultSignature;
    private int mMaxAttachmentsCount;
    private MailsListPaymentPlatesConfig mMailsListPaymentPlatesConfig;
    private boolean mIsSafetyVerificationEnabled;
    private boolean mIsRecaptchaEnabled;
    private boolean mIsRemoveDialogShownInMailView;
    /**
     * Compiled by DTOPatternMapper; equals and hashCode use its pattern() text rather than the
     * Pattern object, since Pattern keeps Object's identity equality.
     */
    private Pattern mExistingLoginSuppressedOauth;
    /**
     * Compiled the same way as the existing-login pattern and compared in equals and hashCode by
     * its source text too.
     */
    private Pattern mNewLoginSuppressedOauth;
    private List<PushConfigurationType> mPushConfigurationTypes;
    private PromoHighlightInfo mPromoHighlightInfo;
    private CategoryChangeBehavior mCategoryChangeBehavior;
    private boolean mIsMovePushSupported;
    private boolean mOAuthWebViewEnabled;
    private Pattern mUnsubscribeLinkPattern;
    private boolean mPrefetchEnabled;
    private boolean mMailViewRedesignEnabled;
    private List<AppWallSection> mAppWallSections;
    private ClickerSettings mClickerSettings;
    private List<Pattern> mSendHttpRequestAnalyticEventsFilter;
    private MetaThreadMassOperationsConfig mMetaThreadMassOperationsConfig;
    private boolean mMassOperationsAnyFolderEnabled;
    private boolean mThreadsInSearchEnabled;
    private boolean mContactsAutocompleteEnabled;
    private CalendarTodoConfig mCalendarTodoConfig;
    /**
     * Toolbar for any folder with unread mail; this and the next field come from the same
     * any-folder section, told apart by the With/Without wrapper given to the mapper.
     */
    private MassOperationToolBarConfiguration mAnyFolderWithUnreadToolbar;
    private MassOperationToolBarConfiguration mAnyFolderWithoutUnreadToolbar;
    private FastReplyConfig mFastReplyConfig;
    private boolean mStickersEnabled;
    private boolean mRequestPhonePermissions;
    private NotificationSmartReplies mNotificationSmartReplies;
    private boolean mMassOperationsInSearchEnabled;
    /**
     * Toolbar for search results with unread mail; paired with the next field, both mapped from
     * the one mass-operations-search section.
     */
    private MassOperationToolBarConfiguration mSearchWithUnreadToolbar;
    private MassOperationToolBarConfiguration mSearchWithoutUnreadToolbar;
    private QuickActionsTutorial mQuickActionsTutorial;
    private ThreadViewActionMode mThreadViewActionMode;
    /**
     * Bar action order per BarPlace, returned by both getBarActionsOrders and getBarActionsOrder.
     */
    private Map<BarPlace, BarActionsOrder> mBarActionsOrders;
    private boolean mMailViewToolbarEnabled;
    private int mGlideCacheSizeKb;
    private boolean mMetaThreadsInSearchEnabled;
    private int mPrefetchAttachmentsLimitSizeMb;
    /**
     * Show rule for the notification promo plate; getNotificationPromoPlateShowRule, getShowRule
     * and getNotificationPromoRule all return this one object.
     */
    private ShowRule mNotificationPromoPlateShowRule;
    /**
     * Enabled flag of the same notification promo section; kept apart from the show rule, so a
     * caller must check both.
     */
    private boolean mNotificationPromoPlateEnabled;
    /**
     * Declared final, so it is assigned exactly once, in the constructor, like the other final
     * fields below.
     */
    private final RestoreAuthFlowConfig mRestoreAuthFlowConfig;
    private boolean mIsLibverifyPushesPassEnabled;
    /**
     * Package checks mapped from the installed-packages list, returned by both
     * getInstalledPackages and getPackageCheckerItems.
     */
    private List<PackageCheckerItem> mInstalledPackages;
    private String mAgreementUrl;
    private final boolean mSplashScreenEnabled;
    private List<FullscreenMenuItemPromo> mFullscreenMenuItemPromos;
    private ReminderConfiguration mReminderConfiguration;
    private BonusOfflineSettings mBonusOfflineSettings;
    private NewMailClipboardConfig mNewMailClipboardConfig;
    private PushCategoryMapper mPushCategoryMapper;
    private List<LinksReplacementRule> mLinksReplacementRules;
    private List<AppendingQueryParamsRule> mAppendingQueryParamsRules;
    private List<MailAppDeepLink> mMailAppDeepLinks;
    private AppUpdateInfo mAppUpdateInfo;
    private TechStatConfig mTechStatConfig;
    private WelcomeLoginScreen mWelcomeLoginScreen;
    /**
     * Copied as is from config.getTrustedDomains and returned by getTrustedDomains; not part of
     * equals or hashCode.
     */
    private List<String> mTrustedDomains;
    private boolean mVkConnectEnabled;
    private long mConfigUpdateInterval;
    private boolean mAppLockEnabled;
    private List<PromoFeatureConfig> mPromoFeatureConfig;
    private LeelooDesign mLeelooDesign;
    private UserThemeData mUserThemeData;
    private EmailToMyselfSuggestionsConfig mEmailToMyselfSuggestionsConfig;
    private NewEmailPopupConfig mNewEmailPopupConfig;
    private AccountPopupConfig mAccountPopupConfig;
    private ToMyselfMetaThreadConfig mToMyselfMetaThreadConfig;
    private MailsListAttachPreviewsConfig mMailsListAttachPreviewsConfig;
    private boolean mEmailToMyselfEnabled;
    private ContactsExportConfig mContactsExportConfig;
    private ContactCardConfig mContactCardConfig;
    private PrefetcherDelayConfig mPrefetcherDelayConfig;
    private CallsConfig mCallsConfig;
    private CallerIdentificationConfig mCallerIdentificationConfig;
    private GooglePayPaymentPlatesConfig mGooglePayPaymentPlatesConfig;
    private int mMaxRecipientsCount;
    private Portal mPortal;
    private boolean mAnalyticSendingAckAndOpen;
    private boolean mSaveAnalyticOpenUrlInLocalDataBaseEnabled;
    private UsersLastSeenConfig mUsersLastSeenConfig;
    private AdditionalAppSizeTrackingConfig mAdditionalAppSizeTrackingConfig;
    private PulseConfig mPulseConfig;
    private MarusiaConfig mMarusiaConfig;
    private boolean mHmsMessageServicesEnabled;
    /**
     * Web view settings; getDarkoshaSettings builds its result from this object on each call.
     */
    private WebViewConfig mWebConfig;
    private boolean mCallsPromoInContactsEnabled;
    private SearchConfig mSearchConfig;
    private VkConfig mVkConfig;
    private boolean mVkAuthEnabled;
    private List<DeeplinkSmartReply> mDeeplinkSmartReplies;
    private InAppReviewConfig mInAppReviewConfig;
    private VKIDBindEmailPromoConfig mVKIDBindEmailPromoConfig;
    private VkBindInSettingsConfig mVkBindInSettingsConfig;
    private NpcPromoConfig mNpcPromoConfig;
    /**
     * Result of DTOCloudMapper on the whole Config, returned by both getCloudConfig and
     * getCloudInfoConfig.
     */
    private CloudConfig mCloudConfig;
    private boolean mDiskEnabled;
    private AdConfig mAdConfig;
    private boolean mWebViewEnabled;
    private NewActionsConfig mNewActionsConfig;
    private PopularContactSectionConfig mPopularContactSectionConfig;
    private final AdsTrackingConfig mAdsTrackingConfig;
    private final boolean mSendingAnimationEnabled;
    private final TimeSpentTrackerConfig mTimeSpentTrackerConfig;
    /**
     * Permitted cookies; hasPermittedCookies calls isEmpty on this list, so the mapper must hand
     * back a list, possibly empty, never null.
     */
    private final List<PermittedCookie> mPermittedCookies;
    private boolean mAnalyticsEnabled;
    /**
     * Mapped from the whole Config; returned by both getAccountManagerAnalytics and
     * getAccountManagerAnalyticsConfig.
     */
    private final Collection<AccountManagerAnalytics> mAccountManagerAnalytics;
    private SignOutSectionConfig mSignOutSectionConfig;
    private final boolean mLogoutAllEnabled;
    private final boolean mFolderUnreadBadgeEnabled;
    private final EmptyStateConfig mEmptyStateConfig;
    /**
     * Parental control settings; getChildTrashConfig reads its child-trash flag on every call, so
     * it must be non-null.
     */
    private ParentalControlConfig mParentalControlConfig;
    private boolean mKidsModeEnabled;
    private boolean mGroupsEnabled;
    private final OpenInWebViewConfig mOpenInWebViewConfig;
    private TrustedMailConfig mTrustedMailConfig;
    /**
     * MyTracker settings, returned by both getMyTrackerConfig and getAnalyticsSettings.
     */
    private MyTrackerConfig mMyTrackerConfig;
    private boolean mShouldShowDefinitelySpam;

    /**
     * Zero until setIssueTime is called. It takes part in equals and hashCode, so changing it
     * while the instance sits in a hash-based collection loses it there.
     */
    private long mIssueTime = 0;
    /**
     * Compared null-tolerantly in equals, hashed as 0 while null, and printed in quotes by
     * toString.
     */
    private String mJsonRepresentation = null;

    public MailAppConfiguration(DTOConfiguration dtoConfiguration, List<Pair<ConfigurationType, DTORawConfiguration>> configurations, StorageProvider storageProvider, TimeProvider timeProvider, AnalyticsSender analyticsSender) {
        mDtoConfiguration = dtoConfiguration;
        mRawConfigurations = configurations;
        // Fetched once and reused throughout. Nested sections such as auth, resources, meta
        // threads and web view are dereferenced without checks, so the Config and those sections
        // must be non-null.
        DTOConfiguration.Config config = dtoConfiguration.getConfig();
        // This mapper and several below receive the whole Config instead of one section and read
        // the parts they need from it.
        mAllowedAdsManagement = new DTOAdsManagementMapper().map(config);
        mAdsEnabled = config.isAdsEnabled();
        // The resources section is read three times: here for drawables, next for strings, and
        // later for its overridden flag.
        mDrawables = new DTODrawablesMapper().map(config.getResources().getDrawables());
        mStrings = new DTOStringsMapper().map(config.getResources().getStrings());
        mDynamicStrings = new DTODynamicStringsMapper().map(config.getDynamicStrings());
        mTransactionCategoriesForSearch = new DTOCategoriesMapper().map(config.getTransactionCategories());
        mTrustedUrls = new DTOTrustedUrlsMapper().map(config.getTrustedUrls());
        mInternalApiHandlers = new DTOInternalApiUrlsMapper().map(config.getInternalApiUrls());
        // Taken from the DTOConfiguration itself, not from its Config.
        mConfigValues = dtoConfiguration.getConfigValues();
        mSchedule = new DTOScheduledSendMapper().map(config.getScheduledSend());
        mSoundKeys = new DTOSoundsMapper().map(config.getSounds());
        mAccountSettingsItems = new DTOAccountSettingsMapper().map(config.getAccountSettings());
        // Bandwidth constants are built from the whole Config; equals and hashCode both use the
        // result, so the mapper must return non-null.
        mBandwidthConstants = new DTOBandwidthMapper().map(config);
        mStickers = new DTOStickersMapper().map(config.getStickers());
        mNotificationSettingsManufacturers = new DTONotificationSettingsMapper().map(config.getNotificationSettings());
        mDKIMWarning = new DTODkimMapper().map(config.getDkimWarning());
        // The copy decouples this set from the configured list; with a list of "a", "b", "a" the
        // set holds two entries.
        mEnabledAssertions = new HashSet<>(config.getEnabledAssertions());
        // The only mapper given the time provider, so any time-based plate rules depend on the
        // clock passed to this constructor.
        mPlates = new DTOPlateMapper(storageProvider, timeProvider).map(config.getPlates());
        mLocalPushedFetchPeriodSeconds = new DTOLocalPushPeriodMapper().map(config.getLocalPushFetchPeriod());
        mDistributors = new DTODistributorMapper().map(config.getDistributors());
        mPrebidConfig = new DTOPrebidConfigMapper().map(config.getPrebidConfig());
        // The two-step section feeds this object and, further down, mTwoStepAuthEnabled, so both
        // come from the same source section.
        mTwoStepAuth = new DTOTwoStepConfigMapper().map(config.getAuth().getTwoStep());
        mUnsubscribeEnabled = config.isUnsubscribeEnabled();
        mCheckFacebookInstalled = config.isCheckFacebookInstalled();
        mEnableReportLastExitReasonId = config.isReportLastExitReasonEnabled();
        mEnableForceAuthByVKID = config.isForceAuthByVkidEnabled();
        mAddContactFooterEnabled = config.isAddContactFooterEnabled();
        mLibverifyEnabled = config.isLibverifyEnabled();
        mAccountManagerFallbackEnabled = config.isAccountManagerFallbackEnabled();
        // Registration and restore flags come from the auth section, as do the smart lock,
        // account-manager, phone-login and email-suggest flags further down.
        mAuthRegistrationEnabled = config.getAuth().isRegistrationEnabled();
        mAuthRestoreEnabled = config.getAuth().isRestoreEnabled();
        mCrashlyticsEnabled = config.isCrashlyticsEnabled();
        mAppCenterEnabled = config.isAppCenterEnabled();
        mAppCenterNativeCrashEnabled = config.isAppCenterNativeCrashEnabled();
        mExtendedLoggingEnabled = config.isExtendedLoggingEnabled();
        mBehaviorName = config.getBehaviorName();
        mConnectionSamplingPeriodSeconds = config.getConnectionSamplingPeriodSeconds();
        mLogsInCrashReportEnabled = config.isLogsInCrashReportEnabled();
        mMsgBodyAdBlockEnabled = config.isMsgBodyAdBlockEnabled();
        mUserDataRefreshEnabled = config.isUserDataRefreshEnabled();
        mMinSupportedSbrowserVersion = config.getMinSupportedSbrowserVersion();
        mMoneyTransferEnabled = config.isMoneyTransferEnabled();
        mRealSelectAllEnabled = config.isRealSelectAllEnabled();
        mOfflineModeEnabled = config.isOfflineModeEnabled();
        mIsArchiveActionEnabled = config.isArchiveActionEnabled();
        mIsSelectFromOtherAppButtonEnabled = config.isSelectFromOtherAppButtonEnabled();
        // QR auth, social login, shrink and phishing mappers each read their own values from the
        // whole Config.
        mQrAuthConfig = new DTOQrAuthMapper().map(config);
        mSocialLoginConfig = new DTOSocialLoginMapper().map(config);
        mShrinkConfig = new DTOShrinkConfigMapper().map(config);
        mPhishingConfig = new DTOPhishingConfigMapper().map(config);
        mTaxiPlateConfigs = new DTOTaxiPlateMapper().map(config.getTaxiPlates());
        mDrawerScrollAngle = config.getDrawerScrollAngle();
        mFirebasePerformanceEnabled = config.isFirebasePerformanceEnabled();
        mOutDatePeriod = config.getOutDatePeriod();
        mPersonalDataProcessingDenialVisible = config.isPersonalDataProcessingDenialVisible();
        mAmpConfig = new DTOAmpConfigMapper().map(config.getAmp());
        mWebviewMixedSourcesEnabled = config.isWebviewMixedSourcesEnabled();
        mAdsSubscriptions = config.getAdsSubscriptions();
        mDefaultDkimMoreUrl = config.getDefaultDkimMoreUrl();
        mBackendQuoteEnabled = config.isBackendQuoteEnabled();
        mDarkThemeConfig = new DTODarkThemeConfigMapper().map(config.getDarkTheme());
        // The int returned here is stored unchanged; the getter widens it to long later.
        mServerQuotationTrashold = config.getServerQuotationThreshold();
        mSmartReplyEnabled = config.isSmartReplyEnabled();
        // The order-status section must be non-null since isEnabled is called on it directly.
        mOrderStatusEnabled = config.getOrderStatus().isEnabled();
        mSnoozeEnabled = config.isSnoozeEnabled();
        mQuickActionSwipeRightConfig = new DTOQuickActionSwipeRightMapper().map(config);
        // Smart lock and account manager are nested auth sections; their enabled flags become
        // plain booleans here.
        mSmartlockEnabled = config.getAuth().getSmartLock().isEnabled();
        mAmEnabled = config.getAuth().getAccountManager().isEnabled();
        mPhoneLoginEnabled = config.getAuth().isPhoneLoginEnabled();
        mEmailSuggestEnabled = config.getAuth().isEmailSuggestEnabled();
        mTwoStepAuthEnabled = config.getAuth().getTwoStep().isEnabled();
        mCodeAuthUrl = config.getAuth().getCodeAuthUrl();
        mIsLightModeEnabled = config.isLightModeEnabled();
        // Domains and account types come from the same account-manager section as its enabled
        // flag.
        mAccountManagerDomains = config.getAuth().getAccountManager().getDomains();
        mAccountTypesForSuggests = config.getAuth().getAccountManager().getAccountTypes();
        mProvidersInfo = config.getProvidersInfo();
        mIsUsingJsCalculatedHeight = config.isUsingJsCalculatedHeight();
        mSubmitFormEnabled = config.isSubmitFormEnabled();
        mIsUsingJsCalculatedHeightForThread = config.isUsingJsCalculatedHeightForThread();
        mIsAllowedRegistrationWithoutPhone = config.isAllowedRegistrationWithoutPhone();
        mAuthenticationSocialVkRegistrationByDefault = config.isVkRegistrationByDefault();
        mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped = config.isVkRegistrationByDefaultCanBeSkipped();
        mInternetRuRegistrationEnabled = config.isInternetRuRegistrationEnabled();
        mInternetRuSecurityEnabled = config.isInternetRuSecurityEnabled();
        mSupportUrl = config.getSupportUrl();
        mOnboardingEnabled = config.isOnboardingEnabled();
        mPushPromoEnabled = config.isPushPromoEnabled();
        mSignatureEnabled = config.isSignatureEnabled();
        // The meta-threads section feeds the status mapper, folder ids, four flags and the promo
        // mapper here, and mMetaThreadsInSearchEnabled further down.
        mMetaThreadStatus = new DTOMetaThreadsStatusMapper().map(config.getMetaThreads());
        mMetaThreadsFolderId = config.getMetaThreads().getFolders();
        mIsMetaThreadsNewCounterEnabled = config.getMetaThreads().isNewCounterEnabled();
        mIsMetaThreadsBoldDomainsEnabled = config.getMetaThreads().isBoldDomainsEnabled();
        mMetaThreadsAvatarsEnabled = config.getMetaThreads().isAvatarsEnabled();
        mMetaThreadsTutorialEnabled = config.getMetaThreads().isTutorialEnabled();
        mMetaThreadsPromoConfig = new DTOMetaThreadsPromoConfigMapper().map(config.getMetaThreads().getPromo());
        // Overridden flag of the resources section already used for drawables and strings.
        mIsResourcesOverridden = config.getResources().isOverridden();
        mContactsSyncEnabled = config.isContactsSyncEnabled();
        mEditModeTutorial = new DTOEditModeTutorialMapper().map(config.getEditModeTutorial());
        mBulkDeleteEnabled = config.isBulkDeleteEnabled();
        mAppSettingsSyncIntervals = new DTOAppSyncSettingsMapper().map(config.getAppSettingsSync());
        // DTOSenderKarmaSettings is used as a mapper over the sender-karma section.
        mSenderKarmaSettings = new DTOSenderKarmaSettings().map(config.getSenderKarma());
        mOAuthButtonAppearance = new DTOAuthButtonMapper().map(config.getAuthButton());
        // Each whitelist is wrapped in a read-only view; the view still reflects the list config
        // returned if that list is later changed.
        mDomainsWhitelist = Collections.unmodifiableList(config.getDomainsWhitelist());
        mHostsWhitelist = Collections.unmodifiableList(config.getHostsWhitelist());
        mSchemesWhitelist = Collections.unmodifiableList(config.getSchemesWhitelist());
        mLicenseAgreementConfig = new DTOLicenseAgreementMapper().map(config);
        mSyncPeriod = config.getSyncPeriod();
        mRemoveAfterSpamEnabled = config.isRemoveAfterSpamEnabled();
        mRemoveAfterSpamGrantedByDefault = config.isRemoveAfterSpamGrantedByDefault();
        mRemoveAfterSpamNewslettersOnly = config.isRemoveAfterSpamNewslettersOnly();
        // Host, environment and base URL come from the outer DTOConfiguration, as the config
        // values did.
        mApiHost = dtoConfiguration.getApiHost();
        mEnvironment = dtoConfiguration.getEnvironment();
        mBaseUrl = dtoConfiguration.getBaseUrl();
        mSmartSortEnabled = config.isSmartSortEnabled();
        mCleanMasterUrl = config.getCleanMasterUrl();
        mHelpUrl = config.getHelpUrl();
        mFeedbackUrl = config.getFeedbackUrl();
        mOnlineBonusUrl = config.getOnlineBonusUrl();
        mPaymentCenterSettings = new DTOPaymentCenterMapper().map(config.getPaymentCenter());
        mRestoreAccessUrl = config.getRestoreAccessUrl();
        mPaymentsEnabled = config.isPaymentsEnabled();
        // The same mapper type converts both the main and the additional pay-from-letter plate
        // lists, each with its own instance.
        mPayFromLetterPlates = new DTOPayFromLetterPlateMapper().map(config.getPayFromLetterPlates());
        mAdditionalPayFromLetterPlates = new DTOPayFromLetterPlateMapper().map(config.getAdditionalPayFromLetterPlates());
        mRedesignPaymentPlatesConfig = new DTORedesignPaymentPlatesMapper().map(config.getRedesignPaymentPlates());
        mGibddPlateSkin = new DTOGibddPlateSkinMapper().map(config.getGibddPlateSkin());
        // DTOPendingIntentFlagType maps the pending-intent flag; equals and hashCode call methods
        // on the result, so it must be non-null.
        mPendingIntentType = new DTOPendingIntentFlagType().map(config.getPendingIntentFlag());
        mDefaultSignature = config.getDefaultSignature();
        mMaxAttachmentsCount = config.getMaxAttachmentsCount();
        mMailsListPaymentPlatesConfig = new DTOMailsListPaymentPlatesMapper().map(config.getMailsListPaymentPlates());
        mIsSafetyVerificationEnabled = config.isSafetyVerificationEnabled();
        mIsRecaptchaEnabled = config.isRecaptchaEnabled();
        mIsRemoveDialogShownInMailView = config.isRemoveDialogShownInMailView();
        // Both suppressed-OAuth patterns go through DTOPatternMapper; equals and hashCode call
        // pattern() on these results, so they depend on the mapper returning a Pattern here.
        mExistingLoginSuppressedOauth = new DTOPatternMapper().map(config.getAuth().getExistingLoginSuppressedOauth());
        mNewLoginSuppressedOauth = new DTOPatternMapper().map(config.getAuth().getNewLoginSuppressedOauth());
        mPushConfigurationTypes = new DTOPushConfigurationMapper().map(config.getPushConfiguration());
        mPromoHighlightInfo = new DTOPromoHighlightMapper().map(config.getPromoHighlight());
        mCategoryChangeBehavior = new DTOCategoryChangeMapper().map(config.getCategoryChange());
        mIsMovePushSupported = config.isMovePushSupported();
        mOAuthWebViewEnabled = config.getAuth().isOAuthWebViewEnabled();
        // The unsubscribe link pattern uses the same pattern mapper but is kept out of equals and
        // hashCode.
        mUnsubscribeLinkPattern = new DTOPatternMapper().map(config.getUnsubscribeLinkPattern());
        mPrefetchEnabled = config.isPrefetchEnabled();
        mMailViewRedesignEnabled = config.isMailViewRedesignEnabled();
        // The app-wall mapper is the second one given the storage provider.
        mAppWallSections = new DTOAppWallSectionsMapper(storageProvider).map(config.getAppWallSections());
        mClickerSettings = new DTOClickerMapper().map(config.getClicker());
        mSendHttpRequestAnalyticEventsFilter = new DTOSendHttpRequestAnalyticEventsFilterMapper().map(config);
        mMetaThreadMassOperationsConfig = new DTOMetaThreadMassOperationsMapper().map(config.getMetaThreadMassOperations());
        // The any-folder section is read three times: its enabled flag here and the two toolbars
        // below.
        mMassOperationsAnyFolderEnabled = config.getMassOperationsAnyFolder().isEnabled();
        mThreadsInSearchEnabled = config.isThreadsInSearchEnabled();
        mContactsAutocompleteEnabled = config.isContactsAutocompleteEnabled();
        mCalendarTodoConfig = new DTOCalendarTodoMapper(analyticsSender).map(config.getCalendarTodo());
        // The same mapper type builds both toolbars; the wrapper chosen, with or without unread,
        // decides which part of the any-folder section it sees.
        mAnyFolderWithUnreadToolbar = new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithUnread(config.getMassOperationsAnyFolder()));
        mAnyFolderWithoutUnreadToolbar = new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithoutUnread(config.getMassOperationsAnyFolder()));
        mFastReplyConfig = new DTOFastReplyMapper().map(config.getFastReply());
        mStickersEnabled = config.isStickersEnabled();
        mRequestPhonePermissions = config.shouldRequestPhonePermissions();
        mNotificationSmartReplies = new DTONotificationSmartReplyMapper().map(config.getNotificationSmartReplies());
        // The search section is handled like the any-folder one: enabled flag, then one toolbar
        // per wrapper.
        mMassOperationsInSearchEnabled = config.getMassOperationsSearch().isEnabled();
        mSearchWithUnreadToolbar = new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithUnread(config.getMassOperationsSearch()));
        mSearchWithoutUnreadToolbar = new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithoutUnread(config.getMassOperationsSearch()));
        mQuickActionsTutorial = new DTOQuickActionsTutorialMapper().map(config.getQuickActionsTutorial());
        mThreadViewActionMode = new DTOThreadViewActionModeMapper().map(config.getThreadViewActionMode());
        mBarActionsOrders = new DTOBarActionsMapper().map(config.getBarActions());
        mMailViewToolbarEnabled = config.isMailViewToolbarEnabled();
        mGlideCacheSizeKb = config.getGlideCacheSizeKb();
        // Last of the meta-threads reads, taken from the same section as the status and folder ids
        // above.
        mMetaThreadsInSearchEnabled = config.getMetaThreads().isInSearchEnabled();
        mPrefetchAttachmentsLimitSizeMb = config.getPrefetchAttachmentsLimitSizeMb();
        // Given the storage provider and a new TimeUtils.Time created here rather than the
        // timeProvider parameter, so this rule reads time from that object.
        mNotificationPromoPlateShowRule = new DTONotificationPromoPlateMapper(storageProvider, new TimeUtils.Time()).map(config.getNotificationPromoPlate());
        // The enabled flag is read from the same section the show rule was built from, and stored
        // on its own.
        mNotificationPromoPlateEnabled = config.getNotificationPromoPlate().isEnabled();
        mRestoreAuthFlowConfig = new DTORestoreAuthFlowConfigMapper().map(config.getRestoreAuthFlow());
        mIsLibverifyPushesPassEnabled = config.isLibverifyPushesPassEnabled();
        mInstalledPackages = new DTOPackageCheckerItemMapper().map(config.getInstalledPackages());
        mAgreementUrl = config.getAgreementUrl();
        // Assigned into a final field, like the restore-auth config above and the other finals
        // below.
        mSplashScreenEnabled = config.isSplashScreenEnabled();
        mFullscreenMenuItemPromos = new DTOFullscreenMenuItemPromoMapper().map(config.getFullscreenMenuItemPromos());
        mReminderConfiguration = new DTOLetterReminderConfigMapper().map(config.getLetterReminder());
        mBonusOfflineSettings = new DTOBonusOfflineMapper().map(config.getBonusOffline());
        mNewMailClipboardConfig = new DTONewMailClipboardMapper().map(config.getNewMailClipboard());
        // The mapped push categories are themselves a PushCategoryMapper, returned by
        // getPushCategoryMapper.
        mPushCategoryMapper = new DTOPushCategoryMapper().map(config.getPushCategories());
        mLinksReplacementRules = new DTOLinksReplacementRulesMapper().map(config.getLinksReplacementRules());
        mAppendingQueryParamsRules = new DTOAppendingQueryParamsRulesMapper().map(config.getAppendingQueryParamsRules());
        mMailAppDeepLinks = new DTOMailAppDeepLinkMapper().map(config.getMailAppDeepLinks());
        mAppUpdateInfo = new DTOAppUpdateMapper().map(config.getAppUpdate());
        mTechStatConfig = new DTOTechStatConfigMapper().map(config.getTechStat());
        mWelcomeLoginScreen = new DTOWelcomeLoginMapper().map(config.getWelcomeLogin());
        mTrustedDomains = config.getTrustedDomains();
        mVkConnectEnabled = config.isVkConnectEnabled();
        mConfigUpdateInterval = config.getConfigUpdateInterval();
        mAppLockEnabled = config.isAppLockEnabled();
        mPromoFeatureConfig = new DTOPromoFeaturesMapper().map(config.getPromoFeatures());
        mLeelooDesign = new DTOLeelooDesignMapper().map(config.getLeelooDesign());
        mUserThemeData = new DTOUserThemeMapper().map(config.getUserTheme());
        // The email-to-myself suggestions config comes from the whole Config, while its plain
        // enabled flag is copied separately just below.
        mEmailToMyselfSuggestionsConfig = new DTOEmailToMyselfSuggestionMapper().map(config);
        mNewEmailPopupConfig = new DTONewEmailPopupMapper().map(config);
        mAccountPopupConfig = new DTOAccountPopupMapper().map(config);
        mToMyselfMetaThreadConfig = new DTOToMyselfMetathreadMapper().map(config);
        mMailsListAttachPreviewsConfig = new DTOMailsListAttachPreviewsMapper().map(config);
        mEmailToMyselfEnabled = config.isEmailToMyselfEnabled();
        mContactsExportConfig = new DTOContactsExportConfigMapper().map(config);
        mContactCardConfig = new DTOContactCardConfigMapper().map(config.getContactCard());
        mPrefetcherDelayConfig = new DTOPrefetcherDelayMapper().map(config);
        mCallsConfig = new DTOCallsConfigMapper().map(config.getCalls());
        mCallerIdentificationConfig = new DTOCallerIdentificationMapper().map(config.getCallerIdentification());
        mGooglePayPaymentPlatesConfig = new DTOGooglePayPaymentPlatesMapper().map(config);
        mMaxRecipientsCount = config.getMaxRecipientsCount();
        mPortal = new DTOPortalMapper().map(config.getPortal());
        mAnalyticSendingAckAndOpen = config.isAnalyticSendingAckAndOpenEnabled();
        mSaveAnalyticOpenUrlInLocalDataBaseEnabled = config.isSaveAnalyticOpenUrlInLocalDataBaseEnabled();
        mUsersLastSeenConfig = new DTOLastSeenConfigMapper().map(config.getLastSeen());
        // DTOAdditionalAppSizeTracking acts as the mapper for the app-size tracking section.
        mAdditionalAppSizeTrackingConfig = new DTOAdditionalAppSizeTracking().map(config.getAdditionalAppSizeTracking());
        mMarusiaConfig = new DTOMarusiaConfigMapper().map(config.getMarusia());
        mHmsMessageServicesEnabled = config.isHmsMessageServicesEnabled();
        // The web-view section feeds mWebConfig here and mWebViewEnabled below; getWebEventsConfig
        // later reads the same section again through the DTO.
        mWebConfig = new DTOWebConfigMapper().map(config.getWebView());
        mCallsPromoInContactsEnabled = config.isCallsPromoInContactsEnabled();
        mPulseConfig = new DTOPulseConfigMapper().map(config.getPulse());
        mSearchConfig = new DTOSearchConfigMapper().map(config.getSearch());
        mVkConfig = new DTOVkConfigMapper().map(config.getVk());
        mVkAuthEnabled = config.isVkAuthEnabled();
        mDeeplinkSmartReplies = new DTODeeplinkSmartReplyMapper().map(config.getDeeplinkSmartReplies());
        mInAppReviewConfig = new DTOInAppConfigMapper().map(config.getInAppReview());
        mVKIDBindEmailPromoConfig = new DTOVKIDBindEmailConfigMapper().map(config.getVkidBindEmail());
        mVkBindInSettingsConfig = new DTOVkBindInSettingsConfigMapper().map(config.getVkBindInSettings());
        mNpcPromoConfig = new DTONpcPromoConfigMapper().map(config.getNpcPromo());
        mCloudConfig = new DTOCloudMapper().map(config);
        mDiskEnabled = config.isDiskEnabled();
        mAdConfig = new DTOAdConfigMapper().map(config.getAd());
        mWebViewEnabled = config.getWebView().isEnabled();
        // Writes process-wide state: every construction, including createDefault, replaces the
        // mini-app config, so the most recently built instance wins.
        MiniappConfigurationKt.setMiniappConfig(new DTOMiniappConfigMapper().map(config.getMiniApps()));
        // Built from the same mini-apps section as the line above and stored the same global way,
        // so both globals change together on every construction.
        MiniAppsCatalogConfigurationKt.setMiniAppsCatalogConfig(new DTOMiniAppsCatalogConfigMapper().map(config.getMiniApps()));
        mNewActionsConfig = new DTONewActionsMapper().map(config);
        mPopularContactSectionConfig = new DTOPopularContactsSectionMapper().map(config);
        mAdsTrackingConfig = new DTOAdsTrackingConfigMapper().map(config.getAdsTracking());
        mSendingAnimationEnabled = config.isSendingAnimationEnabled();
        mTimeSpentTrackerConfig = new DTOTimeSpentConfigMapper().map(config.getTimeSpent());
        mPermittedCookies = new DTOPermittedCookiesMapper().map(config.getPermittedCookies());
        mAnalyticsEnabled = config.isAnalyticsEnabled();
        mAccountManagerAnalytics = new DTOAccountManagerAnalyticsMapper().map(config);
        // Mapped from the add-account popup section and stored as the sign-out section config,
        // which getSignOutSectionConfig returns.
        mSignOutSectionConfig = new DTOAddAccountPopUpMapper().map(config.getAddAccountPopUp());
        mLogoutAllEnabled = config.isLogoutAllEnabled();
        mFolderUnreadBadgeEnabled = config.isFolderUnreadBadgeEnabled();
        mEmptyStateConfig = new DTOEmptyStateConfigMapper().map(config.getEmptyState());
        // Parental control config is reused on every getChildTrashConfig call.
        mParentalControlConfig = new DTOParentalControlConfigMapper().map(config.getParentalControl());
        mKidsModeEnabled = config.isKidsModeEnabled();
        mGroupsEnabled = config.isGroupsEnabled();
        mOpenInWebViewConfig = new DTOOpenInWebViewConfigMapper().map(config.getOpenInWebView());
        mTrustedMailConfig = new DTOTrustedMailConfigMapper().map(config.getTrustedMail());
        mMyTrackerConfig = new DTOMyTrackerConfigMapper().map(config.getMyTracker());
        mShouldShowDefinitelySpam = config.shouldShowDefinitelySpam();
    }

    /**
     * Builds an instance from a DTOConfigurationImpl created with no arguments and an empty
     * raw-configuration list, so every setting takes that DTO's own defaults. Like any
     * construction, it also resets the global mini-app configs.
     */
    public static MailAppConfiguration createDefault(StorageProvider storageProvider, TimeProvider timeProvider, AnalyticsSender analyticsSender) {
        return new MailAppConfiguration(new DTOConfigurationImpl(), new ArrayList<Pair<ConfigurationType, DTORawConfiguration>>(), storageProvider, timeProvider, analyticsSender);
    }

    @Override
    public String getOnlineBonusUrl() {
        return mOnlineBonusUrl;
    }

    @Override
    public String getRestoreAccessUrl() {
        return mRestoreAccessUrl;
    }

    @Override
    public EmptyStateConfig getEmptyStateConfig() {
        return mEmptyStateConfig;
    }

    @Override
    public boolean isExtendedLoggingEnabled() {
        return mExtendedLoggingEnabled;
    }

    @Override
    public QuickActionsTutorial getQuickActionsTutorial() {
        return mQuickActionsTutorial;
    }

    @Override
    public String getHelpUrl() {
        return mHelpUrl;
    }

    @Override
    public boolean isResourcesOverridden() {
        return mIsResourcesOverridden;
    }

    @Override
    public MarusiaConfig getMarusiaConfig() {
        return mMarusiaConfig;
    }

    @Override
    public SenderKarmaSettings getSenderKarmaSettings() {
        return mSenderKarmaSettings;
    }

    @Override
    public int getMaxAttachmentsCount() {
        return mMaxAttachmentsCount;
    }

    @Override
    public ReminderConfiguration getReminderConfiguration() {
        return mReminderConfiguration;
    }

    /**
     * Returns 0 until setIssueTime has been called.
     */
    @Override
    public long getIssueTime() {
        return mIssueTime;
    }

    /**
     * Same object as getStringsMemcache returns.
     */
    @Override
    public StringsMemcache getDynamicStrings() {
        return mDynamicStrings;
    }

    @Override
    public int getDrawerScrollAngle() {
        return mDrawerScrollAngle;
    }

    /**
     * Returns the plate collection built once with the storage and time providers.
     */
    @Override
    public Collection<Plate> getPlates() {
        return mPlates;
    }

    @Override
    public String getEnvironment() {
        return mEnvironment;
    }

    /**
     * Returns whatever DTOAdsManagementMapper produced from the whole Config.
     */
    @Override
    public AdsManagement getAdsManagement() {
        return mAllowedAdsManagement;
    }

    /**
     * Widens the stored int, so the value never exceeds the int range even though the return type
     * is long.
     */
    @Override
    public long getServerQuotationThreshold() {
        return mServerQuotationTrashold;
    }

    /**
     * Same rule object as getShowRule and getNotificationPromoRule.
     */
    @Override
    public ShowRule getNotificationPromoPlateShowRule() {
        return mNotificationPromoPlateShowRule;
    }

    @Override
    public String getDefaultDkimMoreUrl() {
        return mDefaultDkimMoreUrl;
    }

    @Override
    public String getSupportUrl() {
        return mSupportUrl;
    }

    @Override
    public boolean isLibverifyEnabled() {
        return mLibverifyEnabled;
    }

    /**
     * True when at least one sound key was mapped; an empty set gives false.
     */
    @Override
    public boolean hasSoundKeys() {
        return !mSoundKeys.isEmpty();
    }

    @Override
    public MailsListPaymentPlatesConfig getMailsListPaymentPlatesConfig() {
        return mMailsListPaymentPlatesConfig;
    }

    @Override
    public Portal getPortal() {
        return mPortal;
    }

    @Override
    public List<String> getTrustedDomains() {
        return mTrustedDomains;
    }

    @Override
    public BonusOfflineSettings getBonusOfflineSettings() {
        return mBonusOfflineSettings;
    }

    @Override
    public boolean isThreadsInSearchEnabled() {
        return mThreadsInSearchEnabled;
    }

    @Override
    public boolean isSnoozeEnabled() {
        return mSnoozeEnabled;
    }

    @Override
    public boolean isAppLockEnabled() {
        return mAppLockEnabled;
    }

    @Override
    public boolean isEmailToMyselfEnabled() {
        return mEmailToMyselfEnabled;
    }

    @Override
    public boolean isUsingJsCalculatedHeight() {
        return mIsUsingJsCalculatedHeight;
    }

    @Override
    public AppUpdateInfo getAppUpdateInfo() {
        return mAppUpdateInfo;
    }

    /**
     * Exposes the set under the Collection type, with no copy or read-only wrapper.
     */
    @Override
    public Collection<SoundKey> getSoundKeys() {
        return mSoundKeys;
    }

    @Override
    public MetaThreadsPromoConfig getMetaThreadsPromoConfig() {
        return mMetaThreadsPromoConfig;
    }

    @Override
    public boolean isOAuthWebViewEnabled() {
        return mOAuthWebViewEnabled;
    }

    @Override
    public boolean isDiskEnabled() {
        return mDiskEnabled;
    }

    @Override
    public List<FullscreenMenuItemPromo> getFullscreenMenuItemPromos() {
        return mFullscreenMenuItemPromos;
    }

    @Override
    public AppSettingsSyncIntervals getAppSettingsSyncIntervals() {
        return mAppSettingsSyncIntervals;
    }

    @Override
    public boolean isSendingAnimationEnabled() {
        return mSendingAnimationEnabled;
    }

    @Override
    public boolean isContactsAutocompleteEnabled() {
        return mContactsAutocompleteEnabled;
    }

    @Override
    public boolean isLibverifyPushesPassEnabled() {
        return mIsLibverifyPushesPassEnabled;
    }

    @Override
    public boolean isMassOperationsInSearchEnabled() {
        return mMassOperationsInSearchEnabled;
    }

    @Override
    public boolean shouldShowDefinitelySpam() {
        return mShouldShowDefinitelySpam;
    }

    @Override
    public int getGlideCacheSizeKb() {
        return mGlideCacheSizeKb;
    }

    @Override
    public NewMailClipboardConfig getNewMailClipboardConfig() {
        return mNewMailClipboardConfig;
    }

    @Override
    public boolean isSmartSortEnabled() {
        return mSmartSortEnabled;
    }

    @Override
    public CallsConfig getCallsConfig() {
        return mCallsConfig;
    }

    @Override
    public boolean isRemoveAfterSpamNewslettersOnly() {
        return mRemoveAfterSpamNewslettersOnly;
    }

    @Override
    public boolean isMassOperationsAnyFolderEnabled() {
        return mMassOperationsAnyFolderEnabled;
    }

    @Override
    public boolean isFolderUnreadBadgeEnabled() {
        return mFolderUnreadBadgeEnabled;
    }

    /**
     * Returns the source DTO. The delegating getters further down read it on every call, while the
     * mapped fields were set once by the constructor.
     */
    @Override
    public DTOConfiguration getDtoConfiguration() {
        return mDtoConfiguration;
    }

    @Override
    public TwoStepAuth getTwoStepAuth() {
        return mTwoStepAuth;
    }

    @Override
    public OpenInWebViewConfig getOpenInWebViewConfig() {
        return mOpenInWebViewConfig;
    }

    @Override
    public String getMinSupportedSbrowserVersion() {
        return mMinSupportedSbrowserVersion;
    }

    @Override
    public NotificationSmartReplies getNotificationSmartReplies() {
        return mNotificationSmartReplies;
    }

    @Override
    public AmpConfig getAmpConfig() {
        return mAmpConfig;
    }

    @Override
    public SearchConfig getSearchConfig() {
        return mSearchConfig;
    }

    @Override
    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    @Override
    public VKIDBindEmailPromoConfig getVkidBindEmailPromoConfig() {
        return mVKIDBindEmailPromoConfig;
    }

    @Override
    public boolean isCallsPromoInContactsEnabled() {
        return mCallsPromoInContactsEnabled;
    }

    /**
     * Wraps the list in a new unmodifiable view on each call; callers cannot change it, but the
     * view is backed by mDistributors.
     */
    @Override
    public List<Distributor> getDistributors() {
        return Collections.unmodifiableList(mDistributors);
    }

    @Override
    public boolean isFirebasePerformanceEnabled() {
        return mFirebasePerformanceEnabled;
    }

    @Override
    public UsersLastSeenConfig getUsersLastSeenConfig() {
        return mUsersLastSeenConfig;
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return mPhoneLoginEnabled;
    }

    @Override
    public TechStatConfig getTechStatConfig() {
        return mTechStatConfig;
    }

    @Override
    public boolean isKidsModeEnabled() {
        return mKidsModeEnabled;
    }

    @Override
    public boolean isPushPromoEnabled() {
        return mPushPromoEnabled;
    }

    @Override
    public boolean isUnsubscribeEnabled() {
        return mUnsubscribeEnabled;
    }

    /**
     * Same map as getBarActionsOrder.
     */
    @Override
    public Map<BarPlace, BarActionsOrder> getBarActionsOrders() {
        return mBarActionsOrders;
    }

    @Override
    public List<PromoFeatureConfig> getPromoFeatureConfigs() {
        return mPromoFeatureConfig;
    }

    /**
     * Same collection as getDrawableResEntries.
     */
    @Override
    public Collection<DrawableResEntry> getDrawables() {
        return mDrawables;
    }

    @Override
    public PhishingConfig getPhishingConfig() {
        return mPhishingConfig;
    }

    @Override
    public OAuthButtonAppearance getOAuthButtonAppearance() {
        return mOAuthButtonAppearance;
    }

    @Override
    public boolean isLogoutAllEnabled() {
        return mLogoutAllEnabled;
    }

    @Override
    public boolean isMetaThreadsNewCounterEnabled() {
        return mIsMetaThreadsNewCounterEnabled;
    }

    @Override
    public boolean isSignatureEnabled() {
        return mSignatureEnabled;
    }

    @Override
    public boolean isBackendQuoteEnabled() {
        return mBackendQuoteEnabled;
    }

    /**
     * The non-null promise rests on DTOLinksReplacementRulesMapper; the annotation itself checks
     * nothing at run time.
     */
    @Override
    @NonNull
    public List<LinksReplacementRule> getLinksReplacementRules() {
        return mLinksReplacementRules;
    }

    @Override
    public MassOperationToolBarConfiguration getSearchWithUnreadToolbar() {
        return mSearchWithUnreadToolbar;
    }

    @Override
    public DKIMWarning getDkimWarning() {
        return mDKIMWarning;
    }

    @Override
    public boolean isSplashScreenEnabled() {
        return mSplashScreenEnabled;
    }

    @Override
    public AdditionalAppSizeTrackingConfig getAdditionalAppSizeTrackingConfig() {
        return mAdditionalAppSizeTrackingConfig;
    }

    @Override
    public ContactsExportConfig getContactsExportConfig() {
        return mContactsExportConfig;
    }

    @Override
    public boolean isRemoveAfterSpamGrantedByDefault() {
        return mRemoveAfterSpamGrantedByDefault;
    }

    @Override
    public boolean isAllowedRegistrationWithoutPhone() {
        return mIsAllowedRegistrationWithoutPhone;
    }

    @Override
    public CallerIdentificationConfig getCallerIdentificationConfig() {
        return mCallerIdentificationConfig;
    }

    @Override
    public PromoHighlightInfo getPromoHighlightInfo() {
        return mPromoHighlightInfo;
    }

    @Override
    public ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig() {
        return mToMyselfMetaThreadConfig;
    }

    /**
     * True when the mapped cookie list holds at least one entry.
     */
    @Override
    public boolean hasPermittedCookies() {
        return !mPermittedCookies.isEmpty();
    }

    @Override
    public boolean isLightModeEnabled() {
        return mIsLightModeEnabled;
    }

    @Override
    public boolean isAppCenterNativeCrashEnabled() {
        return mAppCenterNativeCrashEnabled;
    }

    @Override
    public LeelooDesign getLeelooDesign() {
        return mLeelooDesign;
    }

    @Override
    public boolean isStickersEnabled() {
        return mStickersEnabled;
    }

    @Override
    public boolean isGroupsEnabled() {
        return mGroupsEnabled;
    }

    @Override
    public PulseConfig getPulseConfig() {
        return mPulseConfig;
    }

    @Override
    public boolean isUserDataRefreshEnabled() {
        return mUserDataRefreshEnabled;
    }

    @Override
    public List<TaxiPlateConfig> getTaxiPlateConfigs() {
        return mTaxiPlateConfigs;
    }

    @Override
    public AccountPopupConfig getAccountPopupConfig() {
        return mAccountPopupConfig;
    }

    @Override
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Returns the HashSet itself, so a caller that modifies it changes this configuration's equals
     * and hashCode too.
     */
    @Override
    public Set<String> getEnabledAssertions() {
        return mEnabledAssertions;
    }

    @Override
    public long getSyncPeriod() {
        return mSyncPeriod;
    }

    @Override
    public ParentalControlConfig getParentalControlConfig() {
        return mParentalControlConfig;
    }

    @Override
    public List<PackageCheckerItem> getInstalledPackages() {
        return mInstalledPackages;
    }

    /**
     * Returns the map taken from the outer DTOConfiguration.
     */
    @Override
    public Map<String, String> getConfigValues() {
        return mConfigValues;
    }

    @Override
    public boolean isSubmitFormEnabled() {
        return mSubmitFormEnabled;
    }

    @Override
    public InAppReviewConfig getInAppReviewConfig() {
        return mInAppReviewConfig;
    }

    @Override
    public LicenseAgreementConfig getLicenseAgreementConfig() {
        return mLicenseAgreementConfig;
    }

    @Override
    public VkConfig getVkConfig() {
        return mVkConfig;
    }

    @Override
    public List<PermittedCookie> getPermittedCookies() {
        return mPermittedCookies;
    }

    @Override
    public boolean isRealSelectAllEnabled() {
        return mRealSelectAllEnabled;
    }

    @Override
    public MassOperationToolBarConfiguration getSearchWithoutUnreadToolbar() {
        return mSearchWithoutUnreadToolbar;
    }

    @Override
    public NewActionsConfig getNewActionsConfig() {
        return mNewActionsConfig;
    }

    @Override
    public PrefetcherDelayConfig getPrefetcherDelayConfig() {
        return mPrefetcherDelayConfig;
    }

    @Override
    public boolean isAuthRestoreEnabled() {
        return mAuthRestoreEnabled;
    }

    @Override
    public boolean isMsgBodyAdBlockEnabled() {
        return mMsgBodyAdBlockEnabled;
    }

    @Override
    public EmailToMyselfSuggestionsConfig getEmailToMyselfSuggestionsConfig() {
        return mEmailToMyselfSuggestionsConfig;
    }

    @Override
    public List<StickersGroup> getStickersGroups() {
        return mStickers;
    }

    /**
     * Same list as getMetaThreadFolderIds.
     */
    @Override
    public List<Long> getMetaThreadsFolders() {
        return mMetaThreadsFolderId;
    }

    @Override
    public boolean isAdsEnabled() {
        return mAdsEnabled;
    }

    @Override
    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    @Override
    public List<Pattern> getSendHttpRequestAnalyticEventsFilter() {
        return mSendHttpRequestAnalyticEventsFilter;
    }

    @Override
    public boolean isMetaThreadsAvatarsEnabled() {
        return mMetaThreadsAvatarsEnabled;
    }

    @Override
    public boolean isOrderStatusEnabled() {
        return mOrderStatusEnabled;
    }

    @Override
    public boolean isAddContactFooterEnabled() {
        return mAddContactFooterEnabled;
    }

    @Override
    public RestoreAuthFlowConfig getRestoreAuthFlowConfig() {
        return mRestoreAuthFlowConfig;
    }

    @Override
    public CloudConfig getCloudConfig() {
        return mCloudConfig;
    }

    @Override
    public Pattern getNewLoginSuppressedOauth() {
        return mNewLoginSuppressedOauth;
    }

    /**
     * Same list as getMailItemTransactionCategories.
     */
    @Override
    public List<MailItemTransactionCategory> getTransactionCategoriesForSearch() {
        return mTransactionCategoriesForSearch;
    }

    /**
     * Compares primitives with == and most objects with equals on this side's field, so those
     * fields must be non-null; a few strings and sections use Objects.equals instead. mIssueTime
     * and mJsonRepresentation count, while fields not checked here, such as mStickers, mVkConfig
     * and mConfigValues, never affect the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MailAppConfiguration.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MailAppConfiguration that = (MailAppConfiguration) o;

        if (mLocalPushedFetchPeriodSeconds != that.mLocalPushedFetchPeriodSeconds) {
            return false;
        }
        if (mUnsubscribeEnabled != that.mUnsubscribeEnabled) {
            return false;
        }
        if (mCheckFacebookInstalled != that.mCheckFacebookInstalled) {
            return false;
        }
        if (mEnableReportLastExitReasonId != that.mEnableReportLastExitReasonId) {
            return false;
        }
        if (mEnableForceAuthByVKID != that.mEnableForceAuthByVKID) {
            return false;
        }
        if (mAddContactFooterEnabled != that.mAddContactFooterEnabled) {
            return false;
        }
        if (mLibverifyEnabled != that.mLibverifyEnabled) {
            return false;
        }
        if (mAccountManagerFallbackEnabled != that.mAccountManagerFallbackEnabled) {
            return false;
        }
        if (mIsResourcesOverridden != that.mIsResourcesOverridden) {
            return false;
        }
        if (mConnectionSamplingPeriodSeconds != that.mConnectionSamplingPeriodSeconds) {
            return false;
        }
        if (mLogsInCrashReportEnabled != that.mLogsInCrashReportEnabled) {
            return false;
        }
        if (mMsgBodyAdBlockEnabled != that.mMsgBodyAdBlockEnabled) {
            return false;
        }
        if (mUserDataRefreshEnabled != that.mUserDataRefreshEnabled) {
            return false;
        }
        if (mMoneyTransferEnabled != that.mMoneyTransferEnabled) {
            return false;
        }
        if (mRealSelectAllEnabled != that.mRealSelectAllEnabled) {
            return false;
        }
        if (mDrawerScrollAngle != that.mDrawerScrollAngle) {
            return false;
        }
        if (mFirebasePerformanceEnabled != that.mFirebasePerformanceEnabled) {
            return false;
        }
        if (mOutDatePeriod != that.mOutDatePeriod) {
            return false;
        }
        if (mPersonalDataProcessingDenialVisible != that.mPersonalDataProcessingDenialVisible) {
            return false;
        }
        // Called on this side's field directly, so mAmpConfig must be non-null here.
        if (!mAmpConfig.equals(that.mAmpConfig)) {
            return false;
        }
        if (mWebviewMixedSourcesEnabled != that.mWebviewMixedSourcesEnabled) {
            return false;
        }
        if (mBackendQuoteEnabled != that.mBackendQuoteEnabled) {
            return false;
        }
        if (mServerQuotationTrashold != that.mServerQuotationTrashold) {
            return false;
        }
        if (mSmartReplyEnabled != that.mSmartReplyEnabled) {
            return false;
        }
        if (mSmartlockEnabled != that.mSmartlockEnabled) {
            return false;
        }
        if (mAmEnabled != that.mAmEnabled) {
            return false;
        }
        if (mIsLightModeEnabled != that.mIsLightModeEnabled) {
            return false;
        }
        // Two configurations mapped from identical data still differ when their issue times
        // differ.
        if (mIssueTime != that.mIssueTime) {
            return false;
        }
        if (mSubmitFormEnabled != that.mSubmitFormEnabled) {
            return false;
        }
        if (!mPlates.equals(that.mPlates)) {
            return false;
        }
        if (!mStrings.equals(that.mStrings)) {
            return false;
        }
        if (!mDrawables.equals(that.mDrawables)) {
            return false;
        }
        if (!mDynamicStrings.equals(that.mDynamicStrings)) {
            return false;
        }
        // Reference comparison: equal only when both hold the same instance.
        if (mAllowedAdsManagement != that.mAllowedAdsManagement) {
            return false;
        }
        if (!mBandwidthConstants.equals(that.mBandwidthConstants)) {
            return false;
        }
        if (!mTransactionCategoriesForSearch.equals(that.mTransactionCategoriesForSearch)) {
            return false;
        }
        if (!mSchedule.equals(that.mSchedule)) {
            return false;
        }
        if (!mEnabledAssertions.equals(that.mEnabledAssertions)) {
            return false;
        }
        if (!mTrustedUrls.equals(that.mTrustedUrls)) {
            return false;
        }
        // Reference comparison, like the ads-management field.
        if (mDKIMWarning != that.mDKIMWarning) {
            return false;
        }
        if (!mSoundKeys.equals(that.mSoundKeys)) {
            return false;
        }
        if (!mDistributors.equals(that.mDistributors)) {
            return false;
        }
        // Called directly on this side's string, unlike the URL fields just below that go through
        // Objects.equals.
        if (!mBehaviorName.equals(that.mBehaviorName)) {
            return false;
        }
        if (!mMinSupportedSbrowserVersion.equals(that.mMinSupportedSbrowserVersion)) {
            return false;
        }
        // Null-tolerant: two null URLs count as equal, and null against a value counts as
        // different.
        if (!Objects.equals(mCleanMasterUrl, that.mCleanMasterUrl)) {
            return false;
        }
        if (!Objects.equals(mRestoreAccessUrl, that.mRestoreAccessUrl)) {
            return false;
        }
        if (!mAdsSubscriptions.equals(that.mAdsSubscriptions)) {
            return false;
        }
        if (!mDefaultDkimMoreUrl.equals(that.mDefaultDkimMoreUrl)) {
            return false;
        }
        if (!mAccountManagerDomains.equals(that.mAccountManagerDomains)) {
            return false;
        }
        if (!mAccountTypesForSuggests.equals(that.mAccountTypesForSuggests)) {
            return false;
        }
        if (mIsUsingJsCalculatedHeight != that.mIsUsingJsCalculatedHeight) {
            return false;
        }
        if (mIsMovePushSupported != that.mIsMovePushSupported) {
            return false;
        }
        if (mIsUsingJsCalculatedHeightForThread != that.mIsUsingJsCalculatedHeightForThread) {
            return false;
        }
        if (!mEditModeTutorial.equals(that.mEditModeTutorial)) {
            return false;
        }
        if (mIsAllowedRegistrationWithoutPhone != that.mIsAllowedRegistrationWithoutPhone) {
            return false;
        }
        if (mAuthenticationSocialVkRegistrationByDefault != that.mAuthenticationSocialVkRegistrationByDefault) {
            return false;
        }
        if (mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped != that.mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped) {
            return false;
        }
        if (!mMetaThreadsFolderId.equals(that.mMetaThreadsFolderId)) {
            return false;
        }
        if (mIsMetaThreadsNewCounterEnabled != that.mIsMetaThreadsNewCounterEnabled) {
            return false;
        }
        if (mIsMetaThreadsBoldDomainsEnabled != that.mIsMetaThreadsBoldDomainsEnabled) {
            return false;
        }
        if (mIsSafetyVerificationEnabled != that.mIsSafetyVerificationEnabled) {
            return false;
        }
        if (mIsRemoveDialogShownInMailView != that.mIsRemoveDialogShownInMailView) {
            return false;
        }
        if (mIsRecaptchaEnabled != that.mIsRecaptchaEnabled) {
            return false;
        }
        // Compares only the regex source text returned by pattern(), so patterns compiled from the
        // same text with different flags still count as equal.
        if (!mExistingLoginSuppressedOauth.pattern().equals(that.mExistingLoginSuppressedOauth.pattern())) {
            return false;
        }
        if (!mNewLoginSuppressedOauth.pattern().equals(that.mNewLoginSuppressedOauth.pattern())) {
            return false;
        }
        if (!mNotificationSettingsManufacturers.equals(that.mNotificationSettingsManufacturers)) {
            return false;
        }
        if (mRequestPhonePermissions != that.mRequestPhonePermissions) {
            return false;
        }
        if (!mQuickActionsTutorial.equals(that.mQuickActionsTutorial)) {
            return false;
        }
        if (!mInstalledPackages.equals(that.mInstalledPackages)) {
            return false;
        }
        if (!mSendHttpRequestAnalyticEventsFilter.equals(that.mSendHttpRequestAnalyticEventsFilter)) {
            return false;
        }
        if (!mPayFromLetterPlates.equals(that.mPayFromLetterPlates)) {
            return false;
        }
        if (!mGibddPlateSkin.equals(that.mGibddPlateSkin)) {
            return false;
        }
        if (!mPendingIntentType.equals(that.mPendingIntentType)) {
            return false;
        }
        if (mGlideCacheSizeKb != that.mGlideCacheSizeKb) {
            return false;
        }
        if (!mShrinkConfig.equals(that.mShrinkConfig)) {
            return false;
        }
        if (mPrefetchAttachmentsLimitSizeMb != that.mPrefetchAttachmentsLimitSizeMb) {
            return false;
        }
        if (mIsLibverifyPushesPassEnabled != that.mIsLibverifyPushesPassEnabled) {
            return false;
        }
        if (!mLinksReplacementRules.equals(that.mLinksReplacementRules)) {
            return false;
        }
        if (!mMailAppDeepLinks.equals(that.mMailAppDeepLinks)) {
            return false;
        }
        if (!mBonusOfflineSettings.equals(that.mBonusOfflineSettings)) {
            return false;
        }
        if (!mAppUpdateInfo.equals(that.mAppUpdateInfo)) {
            return false;
        }
        if (mCrashlyticsEnabled != that.mCrashlyticsEnabled) {
            return false;
        }
        if (mAppCenterEnabled != that.mAppCenterEnabled) {
            return false;
        }
        if (mAppCenterNativeCrashEnabled != that.mAppCenterNativeCrashEnabled) {
            return false;
        }
        if (!mPromoFeatureConfig.equals(that.mPromoFeatureConfig)) {
            return false;
        }
        if (!mCallsConfig.equals(that.mCallsConfig)) {
            return false;
        }
        if (!mContactsExportConfig.equals(that.mContactsExportConfig)) {
            return false;
        }
        if (!mCallerIdentificationConfig.equals(that.mCallerIdentificationConfig)) {
            return false;
        }
        if (mMaxRecipientsCount != that.mMaxRecipientsCount) {
            return false;
        }
        if (!mMarusiaConfig.equals(that.mMarusiaConfig)) {
            return false;
        }
        if (mHmsMessageServicesEnabled != that.mHmsMessageServicesEnabled) {
            return false;
        }
        if (!mWebConfig.equals(that.mWebConfig)) {
            return false;
        }
        if (mCallsPromoInContactsEnabled != that.mCallsPromoInContactsEnabled) {
            return false;
        }
        if (!mInAppReviewConfig.equals(that.mInAppReviewConfig)) {
            return false;
        }
        if (!mVKIDBindEmailPromoConfig.equals(that.mVKIDBindEmailPromoConfig)) {
            return false;
        }
        if (!mVkBindInSettingsConfig.equals(that.mVkBindInSettingsConfig)) {
            return false;
        }
        if (!mAdsTrackingConfig.equals(that.mAdsTrackingConfig)) {
            return false;
        }
        if (mIsArchiveActionEnabled != that.mIsArchiveActionEnabled) {
            return false;
        }
        if (mIsSelectFromOtherAppButtonEnabled != that.mIsSelectFromOtherAppButtonEnabled) {
            return false;
        }
        if (!mAdConfig.equals(that.mAdConfig)) {
            return false;
        }
        // Negation binds before ==, so (!a) == b holds exactly when the flags differ; with a =
        // true and b = false, !a is false, false == false is true, and the method returns false.
        if (!mSaveAnalyticOpenUrlInLocalDataBaseEnabled == that.mSaveAnalyticOpenUrlInLocalDataBaseEnabled) {
            return false;
        }
        if (!mAnalyticSendingAckAndOpen == that.mAnalyticSendingAckAndOpen) {
            return false;
        }
        if (!mShouldShowDefinitelySpam == that.mShouldShowDefinitelySpam) {
            return false;
        }
        if (!mFullscreenMenuItemPromos.equals(that.mFullscreenMenuItemPromos)) {
            return false;
        }
        if (!mTrustedMailConfig.equals(that.mTrustedMailConfig)) {
            return false;
        }
        if (!mMyTrackerConfig.equals(that.mMyTrackerConfig)) {
            return false;
        }
        // The last three sections are compared with Objects.equals, so a null on both sides counts
        // as equal.
        if (!Objects.equals(mProvidersInfo, that.mProvidersInfo)) {
            return false;
        }
        if (!Objects.equals(mPortal, that.mPortal)) {
            return false;
        }
        if (!Objects.equals(mUsersLastSeenConfig, that.mUsersLastSeenConfig)) {
            return false;
        }
        // The final comparison decides the result: null on both sides gives true.
        return Objects.equals(mJsonRepresentation, that.mJsonRepresentation);

    }

    @Override
    public boolean isAnalyticsEnabled() {
        return mAnalyticsEnabled;
    }

    @Override
    public boolean isPersonalDataProcessingDenialVisible() {
        return mPersonalDataProcessingDenialVisible;
    }

    @Override
    public boolean isPaymentsEnabled() {
        return mPaymentsEnabled;
    }

    @Override
    @NonNull
    public List<AppendingQueryParamsRule> getAppendingQueryParamsRules() {
        return mAppendingQueryParamsRules;
    }

    @Override
    public Schedule getSchedule() {
        return mSchedule;
    }

    @Override
    public List<AccountSettingsItem> getAccountSettingsItems() {
        return mAccountSettingsItems;
    }

    @Override
    public EditModeTutorial getEditModeTutorial() {
        return mEditModeTutorial;
    }

    /**
     * Returns the seconds value from DTOLocalPushPeriodMapper.
     */
    @Override
    public int getLocalPushFetchPeriodSeconds() {
        return mLocalPushedFetchPeriodSeconds;
    }

    @Override
    public List<ManufacturerItem> getNotificationSettingsManufacturers() {
        return mNotificationSettingsManufacturers;
    }

    @Override
    public boolean isForceAuthByVkidEnabled() {
        return mEnableForceAuthByVKID;
    }

    /**
     * Returns the account types from the auth account-manager section, not the separate Config
     * list behind getAccountManagerTypesForSignInSuggestsList.
     */
    @Override
    public List<String> getAccountManagerTypesForSignInSuggests() {
        return mAccountTypesForSuggests;
    }

    /**
     * Returns the account-manager domains under the sign-in-suggest name.
     */
    @Override
    public List<String> getDomainsForSignInSuggests() {
        return mAccountManagerDomains;
    }

    @Override
    public Map<String, Pattern> getTrustedUrls() {
        return mTrustedUrls;
    }

    @Override
    public String getBehaviorName() {
        return mBehaviorName;
    }

    @Override
    public String getDefaultSignature() {
        return mDefaultSignature;
    }

    @Override
    public boolean isRemoveDialogShownInMailView() {
        return mIsRemoveDialogShownInMailView;
    }

    @Override
    public boolean isPrefetchEnabled() {
        return mPrefetchEnabled;
    }

    @Override
    public boolean isAnalyticSendingAckAndOpenEnabled() {
        return mAnalyticSendingAckAndOpen;
    }

    /**
     * Folds the fields in with the usual multiply-by-31 chain: result = 31 * result + h, with int
     * overflow wrapping silently. Booleans add 1 or 0. A field added to equals should be added
     * here too, so that equal configurations keep equal hashes.
     */
    @Override
    public int hashCode() {
        // Starts from the plates' hash rather than from a constant, so mPlates must be non-null.
        int result = mPlates.hashCode();
        result = 31 * result + mStrings.hashCode();
        result = 31 * result + mDrawables.hashCode();
        result = 31 * result + mDynamicStrings.hashCode();
        result = 31 * result + mAllowedAdsManagement.hashCode();
        result = 31 * result + mBandwidthConstants.hashCode();
        result = 31 * result + mTransactionCategoriesForSearch.hashCode();
        result = 31 * result + mSchedule.hashCode();
        result = 31 * result + mEnabledAssertions.hashCode();
        result = 31 * result + mTrustedUrls.hashCode();
        result = 31 * result + mDKIMWarning.hashCode();
        result = 31 * result + mSoundKeys.hashCode();
        result = 31 * result + mDistributors.hashCode();
        result = 31 * result + mLocalPushedFetchPeriodSeconds;
        result = 31 * result + (mUnsubscribeEnabled ? 1 : 0);
        result = 31 * result + (mCheckFacebookInstalled ? 1 : 0);
        result = 31 * result + (mEnableReportLastExitReasonId ? 1 : 0);
        result = 31 * result + (mEnableForceAuthByVKID ? 1 : 0);
        result = 31 * result + (mAddContactFooterEnabled ? 1 : 0);
        result = 31 * result + (mLibverifyEnabled ? 1 : 0);
        result = 31 * result + (mAccountManagerFallbackEnabled ? 1 : 0);
        result = 31 * result + (mIsResourcesOverridden ? 1 : 0);
        result = 31 * result + mBehaviorName.hashCode();
        result = 31 * result + mConnectionSamplingPeriodSeconds;
        result = 31 * result + (mLogsInCrashReportEnabled ? 1 : 0);
        result = 31 * result + (mMsgBodyAdBlockEnabled ? 1 : 0);
        result = 31 * result + (mUserDataRefreshEnabled ? 1 : 0);
        result = 31 * result + mShrinkConfig.hashCode();
        result = 31 * result + (mMinSupportedSbrowserVersion.hashCode());
        result = 31 * result + Objects.hashCode(mCleanMasterUrl);
        result = 31 * result + Objects.hashCode(mRestoreAccessUrl);
        result = 31 * result + (mMoneyTransferEnabled ? 1 : 0);
        result = 31 * result + (mRealSelectAllEnabled ? 1 : 0);
        result = 31 * result + mDrawerScrollAngle;
        result = 31 * result + (mFirebasePerformanceEnabled ? 1 : 0);
        result = 31 * result + mOutDatePeriod;
        result = 31 * result + (mPersonalDataProcessingDenialVisible ? 1 : 0);
        result = 31 * result + mAmpConfig.hashCode();
        result = 31 * result + (mWebviewMixedSourcesEnabled ? 1 : 0);
        result = 31 * result + mAdsSubscriptions.hashCode();
        result = 31 * result + mDefaultDkimMoreUrl.hashCode();
        result = 31 * result + (mBackendQuoteEnabled ? 1 : 0);
        result = 31 * result + mServerQuotationTrashold;
        result = 31 * result + (mSmartReplyEnabled ? 1 : 0);
        result = 31 * result + (mSmartlockEnabled ? 1 : 0);
        result = 31 * result + (mAmEnabled ? 1 : 0);
        result = 31 * result + (mIsLightModeEnabled ? 1 : 0);
        result = 31 * result + (mIsMovePushSupported ? 1 : 0);
        result = 31 * result + (mSubmitFormEnabled ? 1 : 0);
        result = 31 * result + mAccountManagerDomains.hashCode();
        result = 31 * result + mAccountTypesForSuggests.hashCode();
        // Folds the long into an int: for an issue time of 0x100000002, shifting right by 32 gives
        // 1, the XOR gives 0x100000003, and the cast keeps 3.
        result = 31 * result + (int) (mIssueTime ^ (mIssueTime >>> 32));
        // A null JSON representation adds 0, matching the null-tolerant comparison in equals.
        result = 31 * result + (mJsonRepresentation != null ? mJsonRepresentation.hashCode() : 0);
        result = 31 * result + mProvidersInfo.hashCode();
        result = 31 * result + (mIsUsingJsCalculatedHeight ? 1 : 0);
        result = 31 * result + (mIsUsingJsCalculatedHeightForThread ? 1 : 0);
        result = 31 * result + mEditModeTutorial.hashCode();
        result = 31 * result + (mIsAllowedRegistrationWithoutPhone ? 1 : 0);
        result = 31 * result + (mAuthenticationSocialVkRegistrationByDefault ? 1 : 0);
        result = 31 * result + (mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped ? 1 : 0);
        result = 31 * result + mMetaThreadsFolderId.hashCode();
        result = 31 * result + (mIsMetaThreadsNewCounterEnabled ? 1 : 0);
        result = 31 * result + (mIsMetaThreadsBoldDomainsEnabled ? 1 : 0);
        result = 31 * result + (mIsSafetyVerificationEnabled ? 1 : 0);
        result = 31 * result + (mIsRemoveDialogShownInMailView ? 1 : 0);
        result = 31 * result + (mIsRecaptchaEnabled ? 1 : 0);
        // Hashes the regex source text, the same value equals compares, so patterns with equal
        // text hash alike.
        result = 31 * result + mExistingLoginSuppressedOauth.pattern().hashCode();
        result = 31 * result + mNewLoginSuppressedOauth.pattern().hashCode();
        result = 31 * result + mNotificationSettingsManufacturers.hashCode();
        result = 31 * result + (mRequestPhonePermissions ? 1 : 0);
        result = 31 * result + mPayFromLetterPlates.hashCode();
        result = 31 * result + mGibddPlateSkin.hashCode();
        result = 31 * result + mPendingIntentType.hashCode();
        result = 31 * result + mQuickActionsTutorial.hashCode();
        result = 31 * result + mInstalledPackages.hashCode();
        result = 31 * result + mSendHttpRequestAnalyticEventsFilter.hashCode();
        result = 31 * result + mGlideCacheSizeKb;
        result = 31 * result + mPrefetchAttachmentsLimitSizeMb;
        result = 31 * result + (mIsLibverifyPushesPassEnabled ? 1 : 0);
        result = 31 * result + mLinksReplacementRules.hashCode();
        result = 31 * result + mMailAppDeepLinks.hashCode();
        result = 31 * result + mBonusOfflineSettings.hashCode();
        result = 31 * result + mAppUpdateInfo.hashCode();
        result = 31 * result + (mCrashlyticsEnabled ? 1 : 0);
        result = 31 * result + (mAppCenterEnabled ? 1 : 0);
        result = 31 * result + (mAppCenterNativeCrashEnabled ? 1 : 0);
        result = 31 * result + mPromoFeatureConfig.hashCode();
        result = 31 * result + mContactsExportConfig.hashCode();
        result = 31 * result + mCallsConfig.hashCode();
        result = 31 * result + mCallerIdentificationConfig.hashCode();
        result = 31 * result + mMaxRecipientsCount;
        result = 31 * result + mMarusiaConfig.hashCode();
        // Portal and last-seen config are hashed with direct calls, so both must be non-null when
        // hashCode runs.
        result = 31 * result + mPortal.hashCode();
        result = 31 * result + mUsersLastSeenConfig.hashCode();
        result = 31 * result + (mHmsMessageServicesEnabled ? 1 : 0);
        result = 31 * result + (mWebConfig.hashCode());
        result = 31 * result + (mCallsPromoInContactsEnabled ? 1 : 0);
        result = 31 * result + mInAppReviewConfig.hashCode();
        result = 31 * result + mVKIDBindEmailPromoConfig.hashCode();
        result = 31 * result + mVkBindInSettingsConfig.hashCode();
        result = 31 * result + mAdsTrackingConfig.hashCode();
        result = 31 * result + mAdConfig.hashCode();
        result = 31 * result + (mIsArchiveActionEnabled ? 1 : 0);
        result = 31 * result + (mAnalyticSendingAckAndOpen ? 1 : 0);
        result = 31 * result + (mSaveAnalyticOpenUrlInLocalDataBaseEnabled ? 1 : 0);
        result = 31 * result + (mIsSelectFromOtherAppButtonEnabled ? 1 : 0);
        result = 31 * result + (mShouldShowDefinitelySpam ? 1 : 0);
        result = 31 * result + mFullscreenMenuItemPromos.hashCode();
        result = 31 * result + mTrustedMailConfig.hashCode();
        result = 31 * result + mMyTrackerConfig.hashCode();
        return result;
    }

    @Override
    public List<PushConfigurationType> getPushConfigurationTypes() {
        return mPushConfigurationTypes;
    }

    @Override
    public AdsTrackingConfig getAdsTrackingConfig() {
        return mAdsTrackingConfig;
    }

    @Override
    @NonNull
    public List<MailAppDeepLink> getMailAppDeepLinks() {
        return mMailAppDeepLinks;
    }

    @Override
    public String getProvidersInfo() {
        return mProvidersInfo;
    }

    @Override
    public String getCleanMasterUrl() {
        return mCleanMasterUrl;
    }

    /**
     * Reads the enabled flag of the auth account-manager section.
     */
    @Override
    public boolean isAccountManagerEnabled() {
        return mAmEnabled;
    }

    @Override
    public boolean isInternetRuRegistrationEnabled() {
        return mInternetRuRegistrationEnabled;
    }

    @Override
    public boolean isInternetRuSecurityEnabled() {
        return mInternetRuSecurityEnabled;
    }

    /**
     * Returns the flag from the auth smart-lock section.
     */
    @Override
    public boolean isSmartLockEnabled() {
        return mSmartlockEnabled;
    }

    @Override
    public List<PayFromLetterPlate> getAdditionalPayFromLetterPlates() {
        return mAdditionalPayFromLetterPlates;
    }

    @Override
    public Pattern getUnsubscribeLinkPattern() {
        return mUnsubscribeLinkPattern;
    }

    @Override
    public MassOperationToolBarConfiguration getAnyFolderWithoutUnreadToolbar() {
        return mAnyFolderWithoutUnreadToolbar;
    }

    @Override
    public MassOperationToolBarConfiguration getAnyFolderWithUnreadToolbar() {
        return mAnyFolderWithUnreadToolbar;
    }

    @Override
    public NpcPromoConfig getNpcPromoConfig() {
        return mNpcPromoConfig;
    }

    @Override
    public long getConfigUpdateInterval() {
        return mConfigUpdateInterval;
    }

    @Override
    public boolean isSmartReplyEnabled() {
        return mSmartReplyEnabled;
    }

    @Override
    public TimeSpentTrackerConfig getTimeSpentTrackerConfig() {
        return mTimeSpentTrackerConfig;
    }

    @Override
    public Collection<AccountManagerAnalytics> getAccountManagerAnalytics() {
        return mAccountManagerAnalytics;
    }

    @Override
    public boolean isContactsSyncEnabled() {
        return mContactsSyncEnabled;
    }

    @Override
    public int getPrefetchAttachmentsLimitSizeMb() {
        return mPrefetchAttachmentsLimitSizeMb;
    }

    @Override
    public List<PayFromLetterPlate> getPayFromLetterPlates() {
        return mPayFromLetterPlates;
    }

    @Override
    public boolean isVkAuthEnabled() {
        return mVkAuthEnabled;
    }

    @Override
    public FastReplyConfig getFastReplyConfig() {
        return mFastReplyConfig;
    }

    @Override
    public boolean isMetaThreadsTutorialEnabled() {
        return mMetaThreadsTutorialEnabled;
    }

    @Override
    public String getApiHost() {
        return mApiHost;
    }

    @Override
    public boolean isArchiveActionEnabled() {
        return mIsArchiveActionEnabled;
    }

    @Override
    public ContactCardConfig getContactCardConfig() {
        return mContactCardConfig;
    }

    @Override
    public PopularContactSectionConfig getPopularContactSectionConfig() {
        return mPopularContactSectionConfig;
    }

    @Override
    public MetaThreadMassOperationsConfig getMetaThreadMassOperationsConfig() {
        return mMetaThreadMassOperationsConfig;
    }

    @Override
    public boolean isOfflineModeEnabled() {
        return mOfflineModeEnabled;
    }

    @Override
    public ShrinkConfig getShrinkConfig() {
        return mShrinkConfig;
    }

    @Override
    public boolean isSaveAnalyticOpenUrlInLocalDataBaseEnabled() {
        return mSaveAnalyticOpenUrlInLocalDataBaseEnabled;
    }

    @Override
    public boolean isAuthenticationSocialVkRegistrationByDefault() {
        return mAuthenticationSocialVkRegistrationByDefault;
    }

    @Override
    public List<DeeplinkSmartReply> getDeeplinkSmartReplies() {
        return mDeeplinkSmartReplies;
    }

    @Override
    public Map<String, InternalApiHandler> getInternalApiHandlers() {
        return mInternalApiHandlers;
    }

    @Override
    public boolean isRecaptchaEnabled() {
        return mIsRecaptchaEnabled;
    }

    @Override
    public boolean isMovePushSupported() {
        return mIsMovePushSupported;
    }

    @Override
    public CalendarTodoConfig getCalendarTodoConfig() {
        return mCalendarTodoConfig;
    }

    @Override
    public GooglePayPaymentPlatesConfig getGooglePayPaymentPlatesConfig() {
        return mGooglePayPaymentPlatesConfig;
    }

    @Override
    public boolean isRemoveAfterSpamEnabled() {
        return mRemoveAfterSpamEnabled;
    }

    @Override
    public TrustedMailConfig getTrustedMailConfig() {
        return mTrustedMailConfig;
    }

    @Override
    public boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped() {
        return mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped;
    }

    @Override
    public CategoryChangeBehavior getCategoryChangeBehavior() {
        return mCategoryChangeBehavior;
    }

    @Override
    public boolean isWebviewMixedSourcesEnabled() {
        return mWebviewMixedSourcesEnabled;
    }

    @Override
    public boolean isEmailSuggestEnabled() {
        return mEmailSuggestEnabled;
    }

    @Override
    public boolean isCrashlyticsEnabled() {
        return mCrashlyticsEnabled;
    }

    @Override
    public boolean isNotificationPromoPlateEnabled() {
        return mNotificationPromoPlateEnabled;
    }

    @Override
    public SocialLoginConfig getSocialLoginConfig() {
        return mSocialLoginConfig;
    }

    @Override
    public List<AppWallSection> getAppWallSections() {
        return mAppWallSections;
    }

    @Override
    public boolean isAppCenterEnabled() {
        return mAppCenterEnabled;
    }

    @Override
    public boolean isMoneyTransferEnabled() {
        return mMoneyTransferEnabled;
    }

    @Override
    public DarkThemeConfig getDarkThemeConfig() {
        return mDarkThemeConfig;
    }

    @Override
    public List<String> getAdsSubscriptions() {
        return mAdsSubscriptions;
    }

    /**
     * Returns the list given to the constructor, or the empty ArrayList that createDefault passes.
     */
    @Override
    public List<Pair<ConfigurationType, DTORawConfiguration>> getRawConfigurations() {
        return mRawConfigurations;
    }

    @Override
    public WelcomeLoginScreen getWelcomeLoginScreen() {
        return mWelcomeLoginScreen;
    }

    @Override
    public boolean isMailViewToolbarEnabled() {
        return mMailViewToolbarEnabled;
    }

    @Override
    public boolean shouldRequestPhonePermissions() {
        return mRequestPhonePermissions;
    }

    @Override
    public WebViewConfig getWebViewConfig() {
        return mWebConfig;
    }

    @Override
    public NewEmailPopupConfig getNewEmailPopupConfig() {
        return mNewEmailPopupConfig;
    }

    @Override
    public String getFeedbackUrl() {
        return mFeedbackUrl;
    }

    @Override
    public ThreadViewActionMode getThreadViewActionMode() {
        return mThreadViewActionMode;
    }

    @Override
    public MailsListAttachPreviewsConfig getMailsListAttachPreviewsConfig() {
        return mMailsListAttachPreviewsConfig;
    }

    @Override
    public QuickActionSwipeRightConfig getQuickActionSwipeRightConfig() {
        return mQuickActionSwipeRightConfig;
    }

    @Override
    public PendingIntentType getPendingIntentType() {
        return mPendingIntentType;
    }

    /**
     * Lists a chosen subset of fields. Transaction categories are joined by TextUtils.join with
     * "," and no brackets, so categories a and b print as a,b. Several lists go through
     * Arrays.toString(toArray()), which needs them non-null, and a few values come from the
     * getters rather than the fields.
     */
    @NonNull
    @Override
    public String toString() {
        return "MailAppConfiguration{" +
                "mPlates=" + mPlates +
                ", mStrings=" + mStrings +
                ", mDrawables=" + mDrawables +
                ", mDynamicStrings=" + mDynamicStrings +
                ", mAllowedAdsManagement=" + mAllowedAdsManagement +
                ", mBandwidthConstants=" + mBandwidthConstants +
                ", mTransactionCategoriesForSearch=" + TextUtils.join(",", mTransactionCategoriesForSearch) +
                ", mSchedule=" + mSchedule +
                ", mEnabledAssertions=" + mEnabledAssertions +
                ", mTrustedUrls=" + mTrustedUrls +
                ", mStickers=" + mStickers +
                ", mDKIMWarning=" + mDKIMWarning +
                ", mSoundKeys=" + mSoundKeys +
                ", mDistributors=" + mDistributors +
                ", mLocalPushedFetchPeriodSeconds=" + mLocalPushedFetchPeriodSeconds +
                ", mUnsubscribeEnabled=" + mUnsubscribeEnabled +
                ", mCheckFacebookInstalled=" + mCheckFacebookInstalled +
                ", mEnableReportLastExitReasonId=" + mEnableReportLastExitReasonId +
                ", mEnableForceAuthByVKID=" + mEnableForceAuthByVKID +
                ", mAddContactFooterEnabled=" + mAddContactFooterEnabled +
                ", mLibverifyEnabled=" + mLibverifyEnabled +
                ", mAccountManagerFallbackEnabled=" + mAccountManagerFallbackEnabled +
                ", mIsResourcesOverridden=" + mIsResourcesOverridden +
                ", mBehaviorName='" + mBehaviorName + '\'' +
                ", mConnectionSamplingPeriodSeconds=" + mConnectionSamplingPeriodSeconds +
                ", mLogsInCrashReportEnabled=" + mLogsInCrashReportEnabled +
                ", mMsgBodyAdBlockEnabled=" + mMsgBodyAdBlockEnabled +
                ", mUserDataRefreshEnabled=" + mUserDataRefreshEnabled +
                ", mShrinkConfig=" + mShrinkConfig +
                ", mMinSupportedSbrowserVersion='" + mMinSupportedSbrowserVersion + '\'' +
                ", mMoneyTransferEnabled=" + mMoneyTransferEnabled +
                ", mRealSelectAllEnabled=" + mRealSelectAllEnabled +
                ", mDrawerScrollAngle=" + mDrawerScrollAngle +
                ", mFirebasePerformanceEnabled=" + mFirebasePerformanceEnabled +
                ", mOutDatePeriod=" + mOutDatePeriod +
                ", mPersonalDataProcessingDenialVisible=" + mPersonalDataProcessingDenialVisible +
                ", mAmpConfig=" + mAmpConfig +
                ", mWebviewMixedSourcesEnabled=" + mWebviewMixedSourcesEnabled +
                ", mAdsSubscriptions=" + mAdsSubscriptions +
                ", mDefaultDkimMoreUrl='" + mDefaultDkimMoreUrl + '\'' +
                ", mBackendQuoteEnabled=" + mBackendQuoteEnabled +
                ", mServerQuotationTrashold=" + mServerQuotationTrashold +
                ", mSmartReplyEnabled=" + mSmartReplyEnabled +
                ", mSmartlockEnabled=" + mSmartlockEnabled +
                ", mAmEnabled=" + mAmEnabled +
                ", mIsLightModeEnabled=" + mIsLightModeEnabled +
                ", mAccountManagerDomains=" + mAccountManagerDomains +
                ", mAccountTypesForSuggests=" + mAccountTypesForSuggests +
                ", mIssueTime=" + mIssueTime +
                ", mJsonRepresentation='" + mJsonRepresentation + '\'' +
                ", mProvidersInfo='" + mProvidersInfo + '\'' +
                ", mMetaThreadStatus=" + mMetaThreadStatus +
                ", mMetaThreadsFolderId" + mMetaThreadsFolderId +
                ", mIsMetaThreadsNewCounterEnabled=" + mIsMetaThreadsNewCounterEnabled +
                ", mEditModeTutorial=" + mEditModeTutorial +
                ", mIsMetaThreadsBoldDomainsEnabled=" + mIsMetaThreadsBoldDomainsEnabled +
                ", submitFormEnabled=" + isSubmitFormEnabled() +
                ", mIsUsingJsCalculatedHeight=" + isUsingJsCalculatedHeight() +
                ", mIsUsingJsCalculatedHeight=" + isUsingJsCalculatedHeightForThread() +
                ", mIsAllowedRegistrationWithoutPhone=" + isAllowedRegistrationWithoutPhone() +
                ", mAuthenticationSocialVkRegistrationByDefault=" + mAuthenticationSocialVkRegistrationByDefault +
                ", mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped=" + mAuthenticationSocialVkRegistrationByDefaultCanBeSkipped +
                ", isRemoveAfterSpamEnabled=" + isRemoveAfterSpamEnabled() +
                ", isRemoveAfterSpamGrantedByDefault=" + isRemoveAfterSpamGrantedByDefault() +
                ", isRemoveAfterSpamNewslettersOnly=" + isRemoveAfterSpamNewslettersOnly() +
                ", mCleanMasterUrl=" + mCleanMasterUrl +
                ", mOnlineBonusUrl=" + mOnlineBonusUrl +
                ", mIsSafetyVerificationEnabled=" + mIsSafetyVerificationEnabled +
                ", mIsMovePushSupported=" + mIsMovePushSupported +
                ", mIsRecaptchaEnabled=" + mIsRecaptchaEnabled +
                ", mIsRemoveDialogShownInMailView=" + mIsRemoveDialogShownInMailView +
                ", mRestoreAccessUrl=" + mRestoreAccessUrl +
                ", mExistingLoginSuppressedOauth=" + mExistingLoginSuppressedOauth +
                ", mNewLoginSuppressedOauth=" + mNewLoginSuppressedOauth +
                ", mNotificationSettingsManufacturers=" + Arrays.toString(mNotificationSettingsManufacturers.toArray()) +
                ", mRequestPhonePermissions=" + mRequestPhonePermissions +
                ", mQuickActionsTutorial=" + mQuickActionsTutorial +
                ", mCodeAuthUrl=" + mCodeAuthUrl +
                ", mPayFromLetterPlates=" + Arrays.toString(mPayFromLetterPlates.toArray()) +
                ", mGibddPlateSkin=" + mGibddPlateSkin +
                ", mPendingIntentType=" + mPendingIntentType +
                ", mSendHttpRequestAnalyticEventsFilter=" + Arrays.toString(mSendHttpRequestAnalyticEventsFilter.toArray()) +
                ", mGlideCacheSizeKb=" + mGlideCacheSizeKb +
                ", mPrefetchAttachmentsLimitSizeMb=" + mPrefetchAttachmentsLimitSizeMb +
                ", mAgreementUrl=" + mAgreementUrl +
                ", mIsLibverifyPushesPassEnabled=" + mIsLibverifyPushesPassEnabled +
                ", mLinksReplacementRules=" + Arrays.toString(mLinksReplacementRules.toArray()) +
                ", mMailAppDeepLinks=" + Arrays.toString(mMailAppDeepLinks.toArray()) +
                ", mBonusOfflineSettings=" + mBonusOfflineSettings +
                ", mAppUpdateInfo=" + mAppUpdateInfo +
                ", mWelcomeLoginScreen=" + mWelcomeLoginScreen +
                ", mCrashlyticsEnabled=" + mCrashlyticsEnabled +
                ", mAppCenterEnabled=" + mAppCenterEnabled +
                ", mAppCenterNativeCrashEnabled=" + mAppCenterNativeCrashEnabled +
                ", mContactsExportConfig=" + mContactsExportConfig +
                ", mPromoFeatureConfig=" + Arrays.toString(mPromoFeatureConfig.toArray()) +
                ", mCallerIdentificationConfig=" + mCallerIdentificationConfig +
                ", mHmsMessageServicesEnabled=" + mHmsMessageServicesEnabled +
                ", mMarusiaConfig=" + mMarusiaConfig +
                ", mWebConfig" + mWebConfig +
                ", mCallsPromoInContactsEnabled=" + mCallsPromoInContactsEnabled +
                ", mInAppReviewConfig=" + mInAppReviewConfig +
                ", mVKIDBindEmailPromoConfig=" + mVKIDBindEmailPromoConfig +
                ", mVkBindInSettingsConfig=" + mVkBindInSettingsConfig +
                ", mIsArchiveActionEnabled=" + mIsArchiveActionEnabled +
                ", mIsSelectFromOtherAppButtonEnabled=" + mIsSelectFromOtherAppButtonEnabled +
                ", mAdConfig=" + mAdConfig +
                ", mAnalyticSendingAckAndOpen=" + mAnalyticSendingAckAndOpen +
                ", mShouldShowDefinitelySpam=" + mShouldShowDefinitelySpam +
                ", mSaveAnalyticOpenUrlInLocalDataBaseEnabled" + mSaveAnalyticOpenUrlInLocalDataBaseEnabled +
                ", mFullscreenMenuItemPromos=" + Arrays.toString(mFullscreenMenuItemPromos.toArray()) +
                ", mTrustedMailConfig=" + mTrustedMailConfig +
                ", mMyTrackerConfig=" + mMyTrackerConfig +
                '}';
    }

    @Override
    public int getMaxRecipientsCount() {
        return mMaxRecipientsCount;
    }

    @Override
    public PaymentCenterSettings getPaymentCenterSettings() {
        return mPaymentCenterSettings;
    }

    @Override
    public QrAuthConfig getQrAuthConfig() {
        return mQrAuthConfig;
    }

    @Override
    public RedesignPaymentPlatesConfig getRedesignPaymentPlatesConfig() {
        return mRedesignPaymentPlatesConfig;
    }

    @Override
    public PushCategoryMapper getPushCategoryMapper() {
        return mPushCategoryMapper;
    }

    @Override
    public Pattern getExistingLoginSuppressedOauth() {
        return mExistingLoginSuppressedOauth;
    }

    @Override
    public int getConnectionSamplingPeriodSeconds() {
        return mConnectionSamplingPeriodSeconds;
    }

    @Override
    public MyTrackerConfig getMyTrackerConfig() {
        return mMyTrackerConfig;
    }

    @Override
    public boolean isUsingJsCalculatedHeightForThread() {
        return mIsUsingJsCalculatedHeightForThread;
    }

    @Override
    public VkBindInSettingsConfig getVkBindInSettingsConfig() {
        return mVkBindInSettingsConfig;
    }

    @Override
    public boolean isReportLastExitReasonEnabled() {
        return mEnableReportLastExitReasonId;
    }

    @Override
    public Collection<StringResEntry> getStrings() {
        return mStrings;
    }

    /**
     * Looks the status up in the mapped MetaThreadsStatus for the given account on every call,
     * rather than keeping a single stored status.
     */
    @Override
    public Configuration.MetaThreadStatus getMetaThreadStatus(@NonNull String account) {
        return mMetaThreadStatus.getStatus(account);
    }

    @Override
    public BandwidthConstants getBandwidthConstants() {
        return mBandwidthConstants;
    }

    @Override
    public UserThemeData getUserThemeData() {
        return mUserThemeData;
    }

    @Override
    public boolean isCheckFacebookInstalled() {
        return mCheckFacebookInstalled;
    }

    @Override
    public boolean isAuthRegistrationEnabled() {
        return mAuthRegistrationEnabled;
    }

    @Override
    public boolean isSelectFromOtherAppButtonEnabled() {
        return mIsSelectFromOtherAppButtonEnabled;
    }

    @Override
    public SignOutSectionConfig getSignOutSectionConfig() {
        return mSignOutSectionConfig;
    }

    @Override
    public GibddPlateSkin getGibddPlateSkin() {
        return mGibddPlateSkin;
    }

    @Override
    public boolean isSafetyVerificationEnabled() {
        return mIsSafetyVerificationEnabled;
    }

    @Override
    public boolean isMailViewRedesignEnabled() {
        return mMailViewRedesignEnabled;
    }

    @Override
    public ClickerSettings getClickerSettings() {
        return mClickerSettings;
    }

    /**
     * The only method that changes state after construction; because mIssueTime is in equals and
     * hashCode, calling it changes both.
     */
    public void setIssueTime(long issueTime) {
        mIssueTime = issueTime;
    }

    @Override
    public boolean isAccountManagerFallbackEnabled() {
        return mAccountManagerFallbackEnabled;
    }

    @Override
    public boolean isHmsMessageServicesEnabled() {
        return mHmsMessageServicesEnabled;
    }

    @Override
    public boolean isMetaThreadsBoldDomainsEnabled() {
        return mIsMetaThreadsBoldDomainsEnabled;
    }

    @Override
    public boolean isMetaThreadsInSearchEnabled() {
        return mMetaThreadsInSearchEnabled;
    }

    /**
     * From here on, many getters read the Config through mDtoConfiguration on each call instead of
     * a field set by the constructor.
     */
    @Override
    public String getAccountSettingsUrl() {
        return mDtoConfiguration.getConfig().getAccountSettingsUrl();
    }

    @Override
    public String getAccountSettingsTitle() {
        return mDtoConfiguration.getConfig().getAccountSettingsTitle();
    }

    @Override
    public boolean isEmptyStateEnabled() {
        return mDtoConfiguration.getConfig().isEmptyStateEnabled();
    }

    @Override
    public String getAdsBannerUrl() {
        return mDtoConfiguration.getConfig().getAdsBannerUrl();
    }

    @Override
    public boolean isBannerEnabled() {
        return mDtoConfiguration.getConfig().isBannerEnabled();
    }

    @Override
    public int getPhotoSizeLimit() {
        return mDtoConfiguration.getConfig().getPhotoSizeLimit();
    }

    @Override
    public long getCacheTtl() {
        return mDtoConfiguration.getConfig().getCacheTtl();
    }

    /**
     * Returns the same memcache as getDynamicStrings.
     */
    @Override
    public StringsMemcache getStringsMemcache() {
        return mDynamicStrings;
    }

    @Override
    public int getRetryCount() {
        return mDtoConfiguration.getConfig().getRetryCount();
    }

    @Override
    public String getSupportEmail() {
        return mDtoConfiguration.getConfig().getSupportEmail();
    }

    /**
     * Same rule as getNotificationPromoPlateShowRule.
     */
    @Override
    public ShowRule getShowRule() {
        return mNotificationPromoPlateShowRule;
    }

    @Override
    public boolean isFolderSyncEnabled() {
        return mDtoConfiguration.getConfig().isFolderSyncEnabled();
    }

    /**
     * Reads its own Config property on each call; this is not the auth-derived list returned by
     * getAccountManagerTypesForSignInSuggests.
     */
    @Override
    public List<String> getAccountManagerTypesForSignInSuggestsList() {
        return mDtoConfiguration.getConfig().getAccountManagerTypesForSignInSuggestsList();
    }

    @Override
    public boolean isGdprEnabled() {
        return mDtoConfiguration.getConfig().isGdprEnabled();
    }

    @Override
    public boolean isLoginEnabled() {
        return mDtoConfiguration.getConfig().isLoginEnabled();
    }

    @Override
    public boolean isPushEnabled() {
        return mDtoConfiguration.getConfig().isPushEnabled();
    }

    @Override
    public boolean isCalendarEnabled() {
        return mDtoConfiguration.getConfig().isCalendarEnabled();
    }

    @Override
    public boolean isTodoEnabled() {
        return mDtoConfiguration.getConfig().isTodoEnabled();
    }

    @Override
    public boolean isFeatureIEnabled() {
        return mDtoConfiguration.getConfig().isFeatureIEnabled();
    }

    @Override
    public boolean isNotificationsEnabled() {
        return mDtoConfiguration.getConfig().isNotificationsEnabled();
    }

    @Override
    public boolean isFeatureJEnabled() {
        return mDtoConfiguration.getConfig().isFeatureJEnabled();
    }

    @Override
    public boolean isSearchEnabled() {
        return mDtoConfiguration.getConfig().isSearchEnabled();
    }

    @Override
    public boolean isAmpEnabled() {
        return mDtoConfiguration.getConfig().isAmpEnabled();
    }

    @Override
    public boolean isOfflineEnabled() {
        return mDtoConfiguration.getConfig().isOfflineEnabled();
    }

    @Override
    public boolean isFeatureKEnabled() {
        return mDtoConfiguration.getConfig().isFeatureKEnabled();
    }

    @Override
    public int getRequestTimeout() {
        return mDtoConfiguration.getConfig().getRequestTimeout();
    }

    @Override
    public boolean isFeatureLEnabled() {
        return mDtoConfiguration.getConfig().isFeatureLEnabled();
    }

    @Override
    public boolean isThemeEnabled() {
        return mDtoConfiguration.getConfig().isThemeEnabled();
    }

    @Override
    public boolean isLinksEnabled() {
        return mDtoConfiguration.getConfig().isLinksEnabled();
    }

    @Override
    public boolean isFeatureMEnabled() {
        return mDtoConfiguration.getConfig().isFeatureMEnabled();
    }

    @Override
    public String getNotificationChannelId() {
        return mDtoConfiguration.getConfig().getNotificationChannelId();
    }

    @Override
    public String getSearchUrl() {
        return mDtoConfiguration.getConfig().getSearchUrl();
    }

    /**
     * Returns the same field as getVkidBindEmailPromoConfig; the two names differ only in
     * capitalisation.
     */
    @Override
    public VKIDBindEmailPromoConfig getVkIdBindEmailPromoConfig() {
        return mVKIDBindEmailPromoConfig;
    }

    @Override
    public boolean isPhishingEnabled() {
        return mDtoConfiguration.getConfig().isPhishingEnabled();
    }

    @Override
    public boolean isFeaturePEnabled() {
        return mDtoConfiguration.getConfig().isFeaturePEnabled();
    }

    @Override
    public boolean isQrEnabled() {
        return mDtoConfiguration.getConfig().isQrEnabled();
    }

    @Override
    public boolean isFeatureQEnabled() {
        return mDtoConfiguration.getConfig().isFeatureQEnabled();
    }

    @Override
    public boolean isFeatureQ2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureQ2Enabled();
    }

    @Override
    public boolean isFeatureREnabled() {
        return mDtoConfiguration.getConfig().isFeatureREnabled();
    }

    @Override
    public Map<BarPlace, BarActionsOrder> getBarActionsOrder() {
        // Same map as getBarActionsOrders.
        return mBarActionsOrders;
    }

    @Override
    public Collection<DrawableResEntry> getDrawableResEntries() {
        // Same collection as getDrawables.
        return mDrawables;
    }

    @Override
    public boolean isFeatureSEnabled() {
        return mDtoConfiguration.getConfig().isFeatureSEnabled();
    }

    @Override
    public boolean isFeatureS2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureS2Enabled();
    }

    @Override
    public boolean isFeatureTEnabled() {
        return mDtoConfiguration.getConfig().isFeatureTEnabled();
    }

    @Override
    public boolean isFeatureT0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureT0Enabled();
    }

    /**
     * The configured list names the main operation first and the overflow after it.
     */
    @Override
    public MassOperationToolBarConfiguration getMassOperationToolBarConfiguration() {
        // Parses the configured names afresh on each call, so two calls return distinct but
        // equivalent toolbar objects.
        return toolBarConfiguration(mDtoConfiguration.getConfig().getMassOperationToolBarConfiguration());
    }

    @Override
    public boolean isFeatureU0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureU0Enabled();
    }

    @Override
    public boolean isFeatureVEnabled() {
        return mDtoConfiguration.getConfig().isFeatureVEnabled();
    }

    @Override
    public boolean isFeatureV0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureV0Enabled();
    }

    @Override
    public boolean isFeatureW0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureW0Enabled();
    }

    @Override
    public boolean isFeatureW1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureW1Enabled();
    }

    @Override
    public boolean isFeatureW2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureW2Enabled();
    }

    @Override
    public boolean isFeatureX0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureX0Enabled();
    }

    @Override
    public boolean isFeatureX1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureX1Enabled();
    }

    @Override
    public boolean isFeatureYEnabled() {
        return mDtoConfiguration.getConfig().isFeatureYEnabled();
    }

    @Override
    public String getFeatureYString() {
        return mDtoConfiguration.getConfig().getFeatureYString();
    }

    @Override
    public Set<String> getStickerSets() {
        // Builds a new HashSet on each call, so duplicate names collapse and a caller may change
        // the result without touching the configuration.
        return new HashSet<>(mDtoConfiguration.getConfig().getStickerSets());
    }

    @Override
    public long getCacheDuration() {
        return mDtoConfiguration.getConfig().getCacheDuration();
    }

    @Override
    public List<PackageCheckerItem> getPackageCheckerItems() {
        // Same list as getInstalledPackages.
        return mInstalledPackages;
    }

    @Override
    public Map<String, String> getStringParams() {
        return mDtoConfiguration.getConfig().getStringParams();
    }

    @Override
    public boolean isFeatureA0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureA0Enabled();
    }

    @Override
    public boolean isFeatureB0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureB0Enabled();
    }

    /**
     * The configured list names the main operation first and the overflow after it.
     */
    @Override
    public MassOperationToolBarConfiguration getMassOperationToolBarConfigurationForList() {
        // Parsed on each call through toolBarConfiguration, like the general toolbar above.
        return toolBarConfiguration(mDtoConfiguration.getConfig().getMassOperationToolBarConfigurationForList());
    }

    @Override
    public boolean isFeatureCEnabled() {
        return mDtoConfiguration.getConfig().isFeatureCEnabled();
    }

    @Override
    public boolean isFeatureC0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureC0Enabled();
    }

    @Override
    public List<Long> getFolderIds() {
        return mDtoConfiguration.getConfig().getFolderIds();
    }

    @Override
    public boolean isFeatureDEnabled() {
        return mDtoConfiguration.getConfig().isFeatureDEnabled();
    }

    /**
     * Compiles the configured strings anew on every call and skips any the mapper turns into null,
     * keeping order. For three strings where the second maps to null, the list holds the first and
     * third patterns.
     */
    @Override
    public List<Pattern> getPatterns() {
        List<Pattern> patterns = new ArrayList<>();
        for (String regexp : mDtoConfiguration.getConfig().getPatterns()) {
            Pattern pattern = new DTOPatternMapper().map(regexp);
            if (pattern != null) {
                patterns.add(pattern);
            }
        }
        return patterns;
    }

    @Override
    public boolean isFeatureD2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureD2Enabled();
    }

    @Override
    public boolean isFeatureD3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureD3Enabled();
    }

    @Override
    public boolean isFeatureEEnabled() {
        return mDtoConfiguration.getConfig().isFeatureEEnabled();
    }

    /**
     * Compiled on each call; unlike getPatterns there is no filtering, so whatever the mapper
     * returns, null included, is passed on.
     */
    @Override
    public Pattern getPattern() {
        return new DTOPatternMapper().map(mDtoConfiguration.getConfig().getPattern());
    }

    @Override
    public List<MailItemTransactionCategory> getMailItemTransactionCategories() {
        // Same list as getTransactionCategoriesForSearch.
        return mTransactionCategoriesForSearch;
    }

    @Override
    public boolean isFeatureFEnabled() {
        return mDtoConfiguration.getConfig().isFeatureFEnabled();
    }

    @Override
    public boolean isFeatureF0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureF0Enabled();
    }

    @Override
    public boolean isFeatureF1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureF1Enabled();
    }

    @Override
    public int getLimit() {
        return mDtoConfiguration.getConfig().getLimit();
    }

    @Override
    public List<ManufacturerItem> getManufacturerItems() {
        // Same list as getNotificationSettingsManufacturers.
        return mNotificationSettingsManufacturers;
    }

    @Override
    public boolean isFeatureG3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureG3Enabled();
    }

    @Override
    public String getHost() {
        return mDtoConfiguration.getConfig().getHost();
    }

    @Override
    public boolean isFeatureH1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureH1Enabled();
    }

    @Override
    public boolean isFeatureH2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureH2Enabled();
    }

    @Override
    public boolean isFeatureH3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureH3Enabled();
    }

    @Override
    public String getFeatureIString() {
        return mDtoConfiguration.getConfig().getFeatureIString();
    }

    @Override
    public String getFeatureI3String() {
        return mDtoConfiguration.getConfig().getFeatureI3String();
    }

    /**
     * Compiled from the Config string on each call, with no caching and no null check.
     */
    @Override
    public Pattern getMerchantPattern() {
        return new DTOPatternMapper().map(mDtoConfiguration.getConfig().getMerchantPattern());
    }

    /**
     * The configured list names the main operation first and the overflow after it.
     */
    @Override
    public MassOperationToolBarConfiguration getMassOperationToolBarConfigurationForThread() {
        // Thread toolbar, parsed on every call.
        return toolBarConfiguration(mDtoConfiguration.getConfig().getMassOperationToolBarConfigurationForThread());
    }

    /**
     * The configured list names the main operation first and the overflow after it.
     */
    @Override
    public MassOperationToolBarConfiguration getMassOperationToolBarConfigurationForMail() {
        // Mail toolbar, parsed on every call.
        return toolBarConfiguration(mDtoConfiguration.getConfig().getMassOperationToolBarConfigurationForMail());
    }

    @Override
    public long getTimestamp() {
        return mDtoConfiguration.getConfig().getTimestamp();
    }

    @Override
    public boolean isFeatureK0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureK0Enabled();
    }

    @Override
    public boolean isFeatureK3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureK3Enabled();
    }

    @Override
    public int getLimitCount() {
        return mDtoConfiguration.getConfig().getLimitCount();
    }

    /**
     * Maps the plate list on every call, unlike the pay-from-letter plates the constructor mapped
     * once.
     */
    @Override
    public List<PayFromLetterPlate> getMailReadPayPlates() {
        return new DTOPayFromLetterPlateMapper().map(mDtoConfiguration.getConfig().getMailReadPayPlates());
    }

    @Override
    public boolean isFeatureL1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureL1Enabled();
    }

    @Override
    public boolean isFeatureL3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureL3Enabled();
    }

    @Override
    public String getMailUrl() {
        return mDtoConfiguration.getConfig().getMailUrl();
    }

    @Override
    public boolean isFeatureM0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureM0Enabled();
    }

    @Override
    public boolean isFeatureNEnabled() {
        return mDtoConfiguration.getConfig().isFeatureNEnabled();
    }

    @Override
    public boolean isFeatureN1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureN1Enabled();
    }

    @Override
    public boolean isFeatureN2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureN2Enabled();
    }

    @Override
    public boolean isFeatureO0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureO0Enabled();
    }

    @Override
    public boolean isFeatureO1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureO1Enabled();
    }

    @Override
    public boolean isFeatureP3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureP3Enabled();
    }

    @Override
    public boolean isFeatureP4Enabled() {
        return mDtoConfiguration.getConfig().isFeatureP4Enabled();
    }

    @Override
    public boolean isFeatureP5Enabled() {
        return mDtoConfiguration.getConfig().isFeatureP5Enabled();
    }

    @Override
    public boolean isFeatureQ3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureQ3Enabled();
    }

    @Override
    public boolean isFeatureQ0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureQ0Enabled();
    }

    @Override
    public boolean isFeatureQ1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureQ1Enabled();
    }

    @Override
    public boolean isFeatureR3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureR3Enabled();
    }

    @Override
    public boolean isFeatureR0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureR0Enabled();
    }

    @Override
    public List<String> getExcludedDomains() {
        return mDtoConfiguration.getConfig().getExcludedDomains();
    }

    @Override
    public boolean isFeatureS0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureS0Enabled();
    }

    @Override
    public boolean isFeatureS1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureS1Enabled();
    }

    @Override
    public String getFeatureTString() {
        return mDtoConfiguration.getConfig().getFeatureTString();
    }

    @Override
    public int getMaxAttempts() {
        return mDtoConfiguration.getConfig().getMaxAttempts();
    }

    /**
     * Compiles a new Pattern from the Config string each time it is called.
     */
    @Override
    public Pattern getUrlPattern() {
        return new DTOPatternMapper().map(mDtoConfiguration.getConfig().getUrlPattern());
    }

    @Override
    public int getVersion() {
        return mDtoConfiguration.getConfig().getVersion();
    }

    @Override
    public boolean isFeatureV2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureV2Enabled();
    }

    @Override
    public boolean isFeatureWEnabled() {
        return mDtoConfiguration.getConfig().isFeatureWEnabled();
    }

    @Override
    public Collection<StringResEntry> getStringResEntries() {
        // Same collection as getStrings.
        return mStrings;
    }

    @Override
    public boolean isFeatureXEnabled() {
        return mDtoConfiguration.getConfig().isFeatureXEnabled();
    }

    @Override
    public boolean isFeatureX3Enabled() {
        return mDtoConfiguration.getConfig().isFeatureX3Enabled();
    }

    @Override
    public boolean isFeatureX4Enabled() {
        return mDtoConfiguration.getConfig().isFeatureX4Enabled();
    }

    @Override
    public boolean isFeatureY0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureY0Enabled();
    }

    @Override
    public boolean isFeatureY1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureY1Enabled();
    }

    @Override
    public boolean isFeatureZEnabled() {
        return mDtoConfiguration.getConfig().isFeatureZEnabled();
    }

    @Override
    public boolean isFeatureZ0Enabled() {
        return mDtoConfiguration.getConfig().isFeatureZ0Enabled();
    }

    @Override
    public boolean isFeatureZ1Enabled() {
        return mDtoConfiguration.getConfig().isFeatureZ1Enabled();
    }

    @Override
    public boolean isFeatureZ2Enabled() {
        return mDtoConfiguration.getConfig().isFeatureZ2Enabled();
    }

    /**
     * Unknown operation names are dropped; with no known first name there is no main operation.
     */
    private static MassOperationToolBarConfiguration toolBarConfiguration(List<String> operations) {
        List<MassOperation> overflow = new ArrayList<>();
        // Math.min keeps the sublist start within bounds: size 0 gives subList(0, 0), size 1 gives
        // subList(1, 1), and both leave the overflow empty.
        for (String operation : operations.subList(Math.min(1, operations.size()), operations.size())) {
            MassOperation massOperation = massOperation(operation);
            if (massOperation != null) {
                overflow.add(massOperation);
            }
        }
        // The isEmpty check avoids calling get(0) on an empty list; otherwise the first name goes
        // through the same lookup as the overflow.
        return new MassOperationToolBarConfiguration(operations.isEmpty() ? null : massOperation(operations.get(0)), overflow);
    }

    /**
     * Turns the IllegalArgumentException from MassOperation.from into null, so callers can drop
     * unknown names; any other exception still propagates.
     */
    private static MassOperation massOperation(String name) {
        try {
            return MassOperation.from(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean isArchiveAvailable() {
        return mDtoConfiguration.getConfig().isArchiveAvailable();
    }

    @Override
    public boolean isClearFolderViaSyncEnabled() {
        return mDtoConfiguration.getConfig().isClearFolderViaSyncEnabled();
    }

    @Override
    public boolean isConfigFlagEnabled() {
        return mDtoConfiguration.getConfig().isConfigFlagEnabled();
    }

    @Override
    public boolean isFlagEnabled() {
        return mDtoConfiguration.getConfig().isFlagEnabled();
    }

    @Override
    public boolean isTopBannerEnabled() {
        return mDtoConfiguration.getConfig().isTopBannerEnabled();
    }

    @Override
    public boolean isTranslateLetterEnabled() {
        return mDtoConfiguration.getConfig().isTranslateLetterEnabled();
    }

    @Override
    public boolean isDeeplinkSmartReplyEnabled() {
        return mDtoConfiguration.getConfig().isDeeplinkSmartReplyEnabled();
    }

    @Override
    public boolean isCookieKitEnabled() {
        return mDtoConfiguration.getConfig().isCookieKitEnabled();
    }

    @Override
    public boolean isFacebookAppCheckEnabled() {
        return mDtoConfiguration.getConfig().isFacebookAppCheckEnabled();
    }

    @Override
    public boolean isFeedbackCertificatesEnabled() {
        return mDtoConfiguration.getConfig().isFeedbackCertificatesEnabled();
    }

    @Override
    public boolean isGolangUserDataEnabled() {
        return mDtoConfiguration.getConfig().isGolangUserDataEnabled();
    }

    @Override
    public boolean isGolangUserShortEnabled() {
        return mDtoConfiguration.getConfig().isGolangUserShortEnabled();
    }

    @Override
    public boolean isLocalNotificationFilterEnabled() {
        return mDtoConfiguration.getConfig().isLocalNotificationFilterEnabled();
    }

    @Override
    public boolean isNotificationFilterEnabled() {
        return mDtoConfiguration.getConfig().isNotificationFilterEnabled();
    }

    @Override
    public boolean needRefreshUserData() {
        return mDtoConfiguration.getConfig().needRefreshUserData();
    }

    @Override
    public boolean isMailboxActionsEnabled() {
        return mDtoConfiguration.getConfig().isMailboxActionsEnabled();
    }

    @Override
    public boolean isThreadsSupported() {
        return mDtoConfiguration.getConfig().isThreadsSupported();
    }

    @Override
    public boolean isTrashActionEnabled() {
        return mDtoConfiguration.getConfig().isTrashActionEnabled();
    }

    @Override
    public boolean isMetaThreadsEnabled() {
        return mDtoConfiguration.getConfig().isMetaThreadsEnabled();
    }

    @Override
    public boolean isNewAdsRedirectEnabled() {
        return mDtoConfiguration.getConfig().isNewAdsRedirectEnabled();
    }

    @Override
    public boolean isNewsletterPromoEnabled() {
        return mDtoConfiguration.getConfig().isNewsletterPromoEnabled();
    }

    @Override
    public boolean isQuickActionArchiveEnabled() {
        return mDtoConfiguration.getConfig().isQuickActionArchiveEnabled();
    }

    @Override
    public String getCovidUrl() {
        return mDtoConfiguration.getConfig().getCovidUrl();
    }

    @Override
    public String getSecuritySettingsUrl() {
        return mDtoConfiguration.getConfig().getSecuritySettingsUrl();
    }

    @Override
    public String getThemePickerUrl() {
        return mDtoConfiguration.getConfig().getThemePickerUrl();
    }

    @Override
    public long getNetworkStatsPeriod() {
        return mDtoConfiguration.getConfig().getNetworkStatsPeriod();
    }

    @Override
    public int getMaxNestingFoldersLevel() {
        return mDtoConfiguration.getConfig().getMaxNestingFoldersLevel();
    }

    /**
     * Compiled from the Config string on each call through DTOPatternMapper.
     */
    @Override
    public Pattern getExistingAccountPattern() {
        return new DTOPatternMapper().map(mDtoConfiguration.getConfig().getExistingAccountPattern());
    }

    /**
     * Same per-call compilation as the existing-account pattern.
     */
    @Override
    public Pattern getNewAccountPattern() {
        return new DTOPatternMapper().map(mDtoConfiguration.getConfig().getNewAccountPattern());
    }

    @Override
    public List<Long> getMetaThreadFolderIds() {
        // Same list as getMetaThreadsFolders.
        return mMetaThreadsFolderId;
    }

    @Override
    public ShowRule getNotificationPromoRule() {
        // Third getter returning the notification promo show rule.
        return mNotificationPromoPlateShowRule;
    }

    @Override
    public Schedule getScheduleConfig() {
        // Same object as getSchedule.
        return mSchedule;
    }

    @Override
    public AppUpdateInfo getAppUpdateConfig() {
        // Same object as getAppUpdateInfo.
        return mAppUpdateInfo;
    }

    @Override
    public Collection<AccountManagerAnalytics> getAccountManagerAnalyticsConfig() {
        // Same collection as getAccountManagerAnalytics.
        return mAccountManagerAnalytics;
    }

    /**
     * Builds a new ChildTrashConfig on each call from the parental control config's child-trash
     * flag.
     */
    @Override
    public ChildTrashConfig getChildTrashConfig() {
        return new ChildTrashConfig(mParentalControlConfig.isChildTrashEnabled());
    }

    /**
     * Reads the plate section's enabled flag through the DTO on each call and wraps it in a new
     * PlateConfig.
     */
    @Override
    public PlateConfig getPlateConfig() {
        return new PlateConfig(mDtoConfiguration.getConfig().getPlateConfig().isEnabled());
    }

    /**
     * Reads the unpaid-bills section twice, once for each limit, and builds a new object on every
     * call.
     */
    @Override
    public UnpaidBillsConfig getUnpaidBillsConfig() {
        return new UnpaidBillsConfig(mDtoConfiguration.getConfig().getUnpaidBillsConfig().getMaxTotalBillsCount(),
                mDtoConfiguration.getConfig().getUnpaidBillsConfig().getMaxSubscriptionCount());
    }

    @Override
    public TrustedMailsConfig getTrustedMailsConfig() {
        return new TrustedMailsConfig(mDtoConfiguration.getConfig().getTrustedMailsConfig().isAnalyticsEnabled());
    }

    /**
     * Takes both URLs from the license agreement section of the DTO on each call, not from
     * mLicenseAgreementConfig.
     */
    @Override
    public LegalLinks getLegalLinks() {
        return new LegalLinks(mDtoConfiguration.getConfig().getLicenseAgreement().getTermsOfUseUrl(),
                mDtoConfiguration.getConfig().getLicenseAgreement().getPrivacyPolicyUrl());
    }

    /**
     * Wraps the transfer section's day count in a new object on every call.
     */
    @Override
    public TransferConfig getTransferConfig() {
        return new TransferConfig(mDtoConfiguration.getConfig().getTransferConfig().getDays());
    }

    /**
     * Wraps the value from the stored web view config, so mWebConfig must be non-null.
     */
    @Override
    public DarkoshaSettings getDarkoshaSettings() {
        return new DarkoshaSettings(mWebConfig.getDarkoshaConfig());
    }

    /**
     * Same object as getCloudConfig.
     */
    @Override
    public CloudConfig getCloudInfoConfig() {
        return mCloudConfig;
    }

    /**
     * Returns the MyTracker config, the same object as getMyTrackerConfig.
     */
    @Override
    public MyTrackerConfig getAnalyticsSettings() {
        return mMyTrackerConfig;
    }

    /**
     * Same object as getQuickActionSwipeRightConfig.
     */
    @Override
    public QuickActionSwipeRightConfig getQuickActionsConfig() {
        return mQuickActionSwipeRightConfig;
    }

    /**
     * Returns the license agreement config mapped in the constructor.
     */
    @Override
    public LicenseAgreementConfig getPrivacyConfig() {
        return mLicenseAgreementConfig;
    }

    /**
     * Backed by the Config's radars flag, read on each call.
     */
    @Override
    public boolean isSendRadarLogsEnabled() {
        return mDtoConfiguration.getConfig().isRadarsEnabled();
    }

    /**
     * The products of the ad-free subscription are those of ads_subscriptions.
     */
    @Override
    public SubscriptionsConfig getSubscriptionsConfig() {
        // Passes the stored ads-subscription list into a new wrapper on each call.
        return new SubscriptionsConfig(mAdsSubscriptions);
    }

    @Override
    public WebEventsConfig getWebEventsConfig() {
        // Walks the web-view section down to its event settings on each call, so that section and
        // its webview event part must be non-null; each call returns a new wrapper.
        return new WebEventsConfig(mDtoConfiguration.getConfig().getWebView().getWebviewEvent().getAllowedEvents());
    }
}
