/*
 * Builds the ordered collection of application set-up steps. createAllSetUps fills a LinkedHashSet
 * by calling one small getter per step, and each getter returns a new SetUp instance. The set
 * keeps insertion order, so a step's position in the code is its position when the result is
 * iterated. Four steps are inserted as a block by addCoreSetUps at a fixed point in the sequence.
 * The getters are package-private except getOAuthSettings, getPrebid, getGlide and getSearch,
 * which are private, so a subclass in this package can override a package-private getter to
 * replace a step while keeping its place.
 */
package ru.pelraro.setup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Has no fields, so an instance carries no state and createAllSetUps can be called any number of
 * times, each call building an independent set.
 */
public class SetUpFactory {

    /**
     * Private, so unlike the package-private getters it cannot be overridden, and the entry added
     * at its slot in createAllSetUps is always a SetUpOAuthSettings.
     */
    private SetUp getOAuthSettings() {
        return new SetUpOAuthSettings();
    }

    /**
     * Adds the helpers repository, session tracker, storage provider and distributor store in that
     * order, at whatever point createAllSetUps calls it. The method itself is private, but each of
     * the four getters it calls is package-private and can still be overridden one by one.
     */
    private void addCoreSetUps(final Set<SetUp> result) {
        // SetUpHelpersRepository locates RequestArbiter when it builds its service, and the
        // request arbiter entry is added before this block in createAllSetUps.
        result.add(getHelpersRepository());
        result.add(getSessionTracker());
        result.add(getStorageProvider());
        result.add(getDistributorStore());
    }

    /**
     * Private like getGlide and getSearch, so the prebid entry cannot be swapped by a subclass.
     */
    private SetUp getPrebid() {
        return new SetUpPrebid();
    }

    private SetUp getGlide() {
        return new SetUpGlide();
    }

    private SetUp getSearch() {
        return new SetUpSearch();
    }

    /**
     * Its entry is added after the configuration repository, translations and every other entry
     * listed above it in createAllSetUps, so it follows them in iteration order.
     */
    SetUp getConfigurationReady() {
        return new SetUpConfigurationReady();
    }

    SetUp getShowNotificationTaskListener() {
        return new SetUpShowNotificationTaskListener();
    }

    SetUp getWebViewClientFactory() {
        return new SetUpWebViewClientFactory();
    }

    SetUp getConfigurationRepository() {
        return new SetUpConfigurationRepository();
    }

    SetUp getWebViewUpdateDialogCreator() {
        return new SetUpWebViewUpdateDialogCreator();
    }

    SetUp getConnectionClassManager() {
        return new SetUpConnectionClassManager();
    }

    SetUp getPermissionHistory() {
        return new SetUpPermissionHistory();
    }

    /**
     * Builds a new set on every call and hands it to the caller, who may change it without
     * affecting later calls. LinkedHashSet keeps the first position of each element and ignores an
     * add of an element equal to one already present. Every getter creates a fresh object, so
     * entries merge only if SetUp defines an equality that makes two of them equal.
     */
    public Set<SetUp> createAllSetUps() {
        final Set<SetUp> result = new LinkedHashSet<>();
        // Debug tools, web view and work scheduler are inserted first, so they lead the iteration
        // order.
        result.add(getDebugTools());
        result.add(getWebView());
        result.add(getWorkScheduler());
        // The init configuration repo manager entry sits near the start, while
        // SetUpNetworkAnalytics and SetUpNotification, which both locate
        // InitConfigurationRepoManager, are added much later.
        result.add(getInitConfigurationRepoManager());
        result.add(getAdditionalAnalyticsParamsProvider());
        result.add(getApplicationEventAnalytics());
        result.add(getAnalytics());
        result.add(getPortalNetworkTracker());
        result.add(getPortalNetworkInterceptorFactory());
        result.add(getNotificationAnalytics());
        result.add(getCookieSanitizedManager());
        result.add(getTimeProvider());
        result.add(getDirectoryRepository());
        result.add(getApplicationLogging());
        result.add(getUdidParam());
        result.add(getAccountManagerSettings());
        result.add(getPlatformInfo());
        result.add(getPermissionHistory());
        result.add(getDistributorsParams());
        result.add(getNetworkStateProvider());
        result.add(getLibverify());
        result.add(getInitializedDataManager());
        result.add(getOAuthSettings());
        result.add(getSSL());
        result.add(getNetworkServiceFactory());
        result.add(getRequestDurationAnalytics());
        result.add(getInitThirdPartyLibrariesManager());
        result.add(getLicenseAgreementManager());
        result.add(getCookieManager());
        // RequestArbiter is added here, ahead of the core block and of the navigator entry, and
        // both SetUpHelpersRepository and SetUpNavigator locate it in createService.
        result.add(getRequestArbiter());
        result.add(getSafetyVerifyManager());
        result.add(getDeeplinkStore());
        // The four core entries land here, between the deeplink store and the configuration
        // repository, and moving this call moves all four together.
        addCoreSetUps(result);
        // SetUpNetworkAnalytics locates ConfigurationRepository and SetUpNotification reads it
        // through ConfigurationRepository.from, and this entry precedes both of theirs.
        result.add(getConfigurationRepository());
        result.add(getFirebaseApp());
        result.add(getBetaStateKeeper());
        result.add(getDiskCache());
        // Glide comes after the disk cache entry and before the image loader repo entry, and its
        // getter is private.
        result.add(getGlide());
        result.add(getImageLoaderRepo());
        result.add(getReferenceTable());
        result.add(getTranslations());
        result.add(getConfigurationReady());
        result.add(getCrashlytics());
        result.add(getAppCenter());
        result.add(getReturnParamsStore());
        result.add(getStrictMode());
        result.add(getAppUpdateManager());
        result.add(getImageParametersProvider());
        result.add(getAvatarUrlCreator());
        result.add(getFacebookSdk());
        result.add(getAds());
        result.add(getSendMessageStatusReceiver());
        result.add(getAuthenticator());
        result.add(getAsyncTaskHandlers());
        result.add(getAccountManager());
        result.add(getPushComponent());
        result.add(getShowNotificationTaskListener());
        result.add(getLocalPushStrategy());
        result.add(getShrink());
        result.add(getClickerTokenManager());
        // PinValidationService is added before the lifecycle callbacks entry, whose createService
        // locates it to build the pin visibility listener.
        result.add(getPinValidationService());
        result.add(getRoom());
        result.add(getDataManager());
        result.add(getShortcutUpdater());
        result.add(getLimits());
        // SetUpLifecycleCallbacks registers its handler with the application inside createService,
        // so activity callbacks reach the pin and notification analytics listeners only from that
        // point.
        result.add(getLifecycleCallbacks());
        result.add(getConnectionClassManager());
        result.add(getPrefetcher());
        result.add(getUpdatePushTransport());
        result.add(getDetachableEntryRegistry());
        result.add(getDynamicHostsFromDns());
        result.add(getFoldersGrants());
        result.add(getLastSeenManager());
        result.add(getWebViewClientFactory());
        result.add(getDesignManager());
        result.add(getUpgradesConfig());
        result.add(getSendMailService());
        result.add(getThumbnailSource());
        result.add(getPresenterFactory());
        result.add(getMyTargetAdsManager());
        result.add(getFacebookAppChecker());
        result.add(getSyncBuilder());
        // SetUpNetworkAnalytics extends SetUpAsync rather than SetUpService, and its entry sits
        // after the configuration entries it reads.
        result.add(getNetworkAnalytics());
        result.add(getUiTaskSchedular());
        result.add(getSoundService());
        result.add(getDynamicFeatureRepository());
        // The setUp of SetUpNotification locates InitConfigurationRepoManager, whose entry was
        // added near the start.
        result.add(getNotification());
        result.add(getHtmlFormatter());
        result.add(getCancelTransactions());
        result.add(getSendRadarLogs());
        result.add(getInstalledPackagesChecker());
        // SetUpNavigator locates RequestArbiter, which was inserted well before this entry.
        result.add(getNavigator());
        result.add(getTutorialManager());
        result.add(getNielsenAnalytics());
        result.add(getSubscriptions());
        result.add(getAdCache());
        result.add(getStorageAnalytics());
        result.add(getErrorReporter());
        result.add(getErrorResolverFactory());
        result.add(getExecutorCreator());
        result.add(getAppReporter());
        result.add(getMarkdownParser());
        result.add(getSettingsSync());
        result.add(getRefreshUserDataSettings());
        result.add(getEventFactory());
        result.add(getPromoManager());
        result.add(getAppStart());
        result.add(getBonusManager());
        result.add(getKarmaManager());
        // Prebid here, like search at its own slot below, comes from a private getter, so a
        // subclass cannot give these positions a different set-up.
        result.add(getPrebid());
        result.add(getPaymentCenterManager());
        result.add(getPortalWidget());
        result.add(getPermissionAccessor());
        result.add(getContactsBackup());
        result.add(getSuperAppKit());
        result.add(getPaymentPlatesNavigator());
        result.add(getPortalManager());
        result.add(getSearch());
        result.add(getPortalKit());
        result.add(getCustomTabs());
        result.add(getPromoPreloader());
        result.add(getFacebookBidderTokenHolder());
        result.add(getWebViewUpdateDialogCreator());
        result.add(getPermittedCookies());
        result.add(getEmptyStateDelegateFactory());
        // Three more entries follow it (calendar insert event action, child accounts auth and the
        // exception handler), so it is not the last element of the iteration order.
        result.add(getPostAllSetUpersActions());
        result.add(getCalendarInsertEventAction());
        result.add(getChildAccountsAuth());
        // The last insertion, so the exception handler ends the iteration order unless an equal
        // element was added earlier.
        result.add(getExceptionHandler());
        return result;
    }

    SetUp getContactsBackup() {
        return new SetUpContactsBackup();
    }

    SetUp getPermittedCookies() {
        return new SetUpPermittedCookies();
    }

    SetUp getCookieManager() {
        return new SetUpCookieManager();
    }

    SetUp getPresenterFactory() {
        return new SetUpPresenterFactory();
    }

    SetUp getCrashlytics() {
        return new SetUpCrashlytics();
    }

    SetUp getPinValidationService() {
        return new SetUpPinValidationService();
    }

    SetUp getCustomTabs() {
        return new SetUpCustomTabs();
    }

    SetUp getPlatformInfo() {
        return new SetUpPlatformInfo();
    }

    SetUp getDataManager() {
        return new SetUpDataManager();
    }

    SetUp getPortalKit() {
        return new SetUpPortalKit();
    }

    SetUp getDebugTools() {
        return new SetUpDebugTools();
    }

    SetUp getPortalManager() {
        return new SetUpPortalManager();
    }

    SetUp getDeeplinkStore() {
        return new SetUpDeeplinkStore();
    }

    SetUp getPortalNetworkInterceptorFactory() {
        return new SetUpPortalNetworkInterceptorFactory();
    }

    SetUp getDirectoryRepository() {
        return new SetupDirectoryRepository();
    }

    SetUp getPortalNetworkTracker() {
        return new SetUpPortalNetworkTracker();
    }

    SetUp getDiskCache() {
        return new SetUpDiskCache();
    }

    SetUp getPortalWidget() {
        return new SetUpPortalWidget();
    }

    /**
     * Added only through addCoreSetUps, not by a direct call in createAllSetUps.
     */
    SetUp getDistributorStore() {
        return new SetUpDistributorStore();
    }

    SetUp getPostAllSetUpersActions() {
        return new SetUpPostAllSetUpersActions();
    }

    SetUp getDistributorsParams() {
        return new SetUpDistributorsParams();
    }

    SetUp getDynamicFeatureRepository() {
        return new SetUpDynamicFeatureRepository();
    }

    SetUp getPrefetcher() {
        return new SetUpPrefetcher();
    }

    SetUp getEmptyStateDelegateFactory() {
        return new SetUpEmptyStateDelegateFactory();
    }

    SetUp getPromoManager() {
        return new SetUpPromoManager();
    }

    SetUp getErrorReporter() {
        return new SetUpErrorReporter();
    }

    SetUp getPromoPreloader() {
        return new SetUpPromoPreloader();
    }

    SetUp getErrorResolverFactory() {
        return new SetUpErrorResolverFactory();
    }

    SetUp getPushComponent() {
        return new SetUpPushComponent();
    }

    SetUp getEventFactory() {
        return new SetUpEventFactory();
    }

    SetUp getNotificationAnalytics() {
        return new SetUpNotificationAnalytics();
    }

    SetUp getExceptionHandler() {
        return new SetUpExceptionHandler();
    }

    SetUp getReferenceTable() {
        return new SetUpReferenceTable();
    }

    SetUp getFacebookBidderTokenHolder() {
        return new SetUpFacebookBidderTokenHolder();
    }

    SetUp getRefreshUserDataSettings() {
        return new SetUpRefreshUserDataSettings();
    }

    SetUp getFacebookAppChecker() {
        return new SetUpFacebookAppChecker();
    }

    SetUp getRequestArbiter() {
        return new SetUpRequestArbiter();
    }

    SetUp getFacebookSdk() {
        return new SetUpFacebookSdk();
    }

    SetUp getReturnParamsStore() {
        return new SetUpReturnParamsStore();
    }

    SetUp getFirebaseApp() {
        return new SetUpFirebaseApp();
    }

    SetUp getRoom() {
        return new SetUpRoom();
    }

    SetUp getFoldersGrants() {
        return new SetUpFoldersGrants();
    }

    SetUp getSSL() {
        return new SetUpSSL();
    }

    SetUp getDynamicHostsFromDns() {
        return new SetUpGetDynamicHostsFromDns();
    }

    SetUp getSafetyVerifyManager() {
        return new SetUpSafetyVerifyManager();
    }

    SetUp getChildAccountsAuth() {
        return new SetUpChildAccountsAuth();
    }

    SetUp getCookieSanitizedManager() {
        return new SetUpCookieSanitizedManager();
    }

    SetUp getDesignManager() {
        return new SetUpDesignManager();
    }

    /**
     * Added only through addCoreSetUps, not by a direct call in createAllSetUps.
     */
    SetUp getHelpersRepository() {
        return new SetUpHelpersRepository();
    }

    SetUp getDetachableEntryRegistry() {
        return new SetUpDetachableEntryRegistry();
    }

    SetUp getHtmlFormatter() {
        return new SetUpHtmlFormatter();
    }

    SetUp getSendMailService() {
        return new SetUpSendMailService();
    }

    SetUp getNetworkStateProvider() {
        return new SetUpNetworkStateProvider();
    }

    SetUp getImageLoaderRepo() {
        return new SetUpImageLoaderRepo();
    }

    SetUp getSendMessageStatusReceiver() {
        return new SetUpSendMessageStatusReceiver();
    }

    SetUp getPaymentCenterManager() {
        return new SetUpPaymentCenterManager();
    }

    SetUp getImageParametersProvider() {
        return new SetUpImageParametersProvider();
    }

    SetUp getSendRadarLogs() {
        return new SetUpSendRadarLogs();
    }

    SetUp getPaymentPlatesNavigator() {
        return new SetUpPaymentPlatesNavigator();
    }

    SetUp getInitConfigurationRepoManager() {
        return new SetUpInitConfigurationRepoManager();
    }

    /**
     * Added only through addCoreSetUps, not by a direct call in createAllSetUps.
     */
    SetUp getSessionTracker() {
        return new SetUpSessionTracker();
    }

    SetUp getPermissionAccessor() {
        return new SetUpPermissionAccessor();
    }

    SetUp getInitThirdPartyLibrariesManager() {
        return new SetUpInitThirdPartyLibrariesManager();
    }

    SetUp getSettingsSync() {
        return new SetUpSettingsSync();
    }

    SetUp getAccountManager() {
        return new SetUpAccountManager();
    }

    SetUp getInitializedDataManager() {
        return new SetUpInitializedDataManager();
    }

    SetUp getShortcutUpdater() {
        return new SetUpShortcutUpdater();
    }

    SetUp getAccountManagerSettings() {
        return new SetUpAccountManagerSettings();
    }

    SetUp getInstalledPackagesChecker() {
        return new SetUpInstalledPackagesChecker();
    }

    SetUp getShrink() {
        return new SetUpShrink();
    }

    SetUp getAdCache() {
        return new SetUpAdCache();
    }

    SetUp getExecutorCreator() {
        return new SetUpExecutorCreator();
    }

    SetUp getSoundService() {
        return new SetUpSoundService();
    }

    SetUp getAdditionalAnalyticsParamsProvider() {
        return new SetUpAdditionalAnalyticsParamsProvider();
    }

    SetUp getKarmaManager() {
        return new SetUpKarmaManager();
    }

    SetUp getStorageAnalytics() {
        return new SetUpStorageAnalytics();
    }

    SetUp getAds() {
        return new SetUpAds();
    }

    SetUp getLastSeenManager() {
        return new SetUpLastSeenManager();
    }

    /**
     * Added only through addCoreSetUps, not by a direct call in createAllSetUps.
     */
    SetUp getStorageProvider() {
        return new SetUpStorageProvider();
    }

    SetUp getAnalytics() {
        return new SetUpAnalytics();
    }

    SetUp getLibverify() {
        return new SetUpLibverify();
    }

    SetUp getStrictMode() {
        return new SetUpStrictMode();
    }

    SetUp getAppCenter() {
        return new SetUpAppCenter();
    }

    SetUp getLicenseAgreementManager() {
        return new SetUpLicenseAgreementManager();
    }

    SetUp getSubscriptions() {
        return new SetUpSubscriptions();
    }

    SetUp getAppReporter() {
        return new SetUpAppReporter();
    }

    SetUp getLifecycleCallbacks() {
        return new SetUpLifecycleCallbacks();
    }

    SetUp getSuperAppKit() {
        return new SetUpSuperAppKit();
    }

    SetUp getAppStart() {
        return new SetUpAppStart();
    }

    SetUp getLimits() {
        return new SetUpLimits();
    }

    SetUp getSyncBuilder() {
        return new SetUpSyncBuilder();
    }

    SetUp getApplicationEventAnalytics() {
        return new SetUpApplicationEventAnalytics();
    }

    SetUp getLocalPushStrategy() {
        return new SetUpLocalPushStrategy();
    }

    SetUp getThumbnailSource() {
        return new SetUpThumbnailSource();
    }

    SetUp getApplicationLogging() {
        return new SetUpApplicationLogging();
    }

    SetUp getAppUpdateManager() {
        return new SetUpAppUpdateManager();
    }

    SetUp getTimeProvider() {
        return new SetUpTimeProvider();
    }

    SetUp getAsyncTaskHandlers() {
        return new SetUpAsyncTaskHandlers();
    }

    SetUp getMarkdownParser() {
        return new SetUpMarkdownParser();
    }

    SetUp getTranslations() {
        return new SetUpTranslations();
    }

    SetUp getAuthenticator() {
        return new SetUpAuthenticator();
    }

    SetUp getMyTargetAdsManager() {
        return new SetUpMyTargetAdsManager();
    }

    SetUp getTutorialManager() {
        return new SetUpTutorialManager();
    }

    SetUp getAvatarUrlCreator() {
        return new SetUpAvatarUrlCreator();
    }

    SetUp getNavigator() {
        return new SetUpNavigator();
    }

    SetUp getUdidParam() {
        return new SetUpUdidParam();
    }

    SetUp getBetaStateKeeper() {
        return new SetUpBetaStateKeeper();
    }

    SetUp getNetworkAnalytics() {
        return new SetUpNetworkAnalytics();
    }

    SetUp getUiTaskSchedular() {
        return new SetUpUiTaskSchedular();
    }

    SetUp getBonusManager() {
        return new SetUpBonusManager();
    }

    SetUp getRequestDurationAnalytics() {
        return new SetUpRequestDurationAnalytics();
    }

    SetUp getUpdatePushTransport() {
        return new SetUpUpdatePushTransport();
    }

    SetUp getCalendarInsertEventAction() {
        return new SetUpCalendarInsertEventAction();
    }

    SetUp getNetworkServiceFactory() {
        return new SetUpNetworkServiceFactory();
    }

    SetUp getUpgradesConfig() {
        return new SetUpUpgradesConfig();
    }

    SetUp getCancelTransactions() {
        return new SetUpCancelTransactions();
    }

    SetUp getNielsenAnalytics() {
        return new SetUpNielsenAnalytics();
    }

    SetUp getWebView() {
        return new SetUpWebView();
    }

    SetUp getClickerTokenManager() {
        return new SetUpClickerTokenManager();
    }

    SetUp getNotification() {
        return new SetUpNotification();
    }

    SetUp getWorkScheduler() {
        return new SetUpWorkScheduler();
    }
}
