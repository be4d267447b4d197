/*
 * Serves as the entry point for ads. It builds the ad repository from configuration, keeps
 * per-screen visit state in private shared preferences, and creates trackers for locations,
 * statistics and links. Every tracker it creates shares one single-thread executor and one
 * AdsTrackerExecutorSelector. AbstractAdsTrackerImpl queues each command on that executor and
 * waits for it there, and the selector makes default-executor commands run immediately.
 * AdsLinkTrackerImpl runs a redirect command and, on the main thread once it completes, opens the
 * Play market, a deeplink or a view intent. If no target comes back, it falls back to a market
 * intent.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.NamedThreadFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.cmd.OpenAdsLinkCmd;
import ru.pelraro.logic.cmd.OpenAdsLinkCmdOld;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.content.AdsLinkTracker;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.StubCallback;
import ru.pelraro.logic.content.impl.ad.AdLocalSource;
import ru.pelraro.logic.content.impl.ad.AdRemoteSource;
import ru.pelraro.logic.content.impl.ad.AdRepository;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "AdsManagerImpl")
public class AdsManagerImpl implements AdsManager {

    private static final Log LOG = Log.getLog(AdsManagerImpl.class);

    private final CommonDataManager dataManager;
    private final ExecutorService trackerExecutor;
    private final ExecutorSelector executorSelector;
    private final AdRepository adRepository;

    public AdsManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
        // One single-thread executor is shared by every tracker this manager creates, so their
        // submitted commands run one at a time in submission order.
        this.trackerExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AdsTracker"));
        // The RequestArbiter found through Locator serves named executors. The wrapper only
        // changes the default executor.
        this.executorSelector = new AdsTrackerExecutorSelector(Locator.locate(getContext(), RequestArbiter.class));
        // Limits and the enabled flag are read once here and passed as values. A configuration
        // change after construction does not reach these sources. The remote source wraps the
        // local one, and the repository gets both.
        Configuration.AdConfig adConfig = getConfiguration().getAdConfig();
        int primaryLimit = adConfig.getPrimaryLimit();
        int secondaryLimit = adConfig.getSecondaryLimit();
        boolean enabled = adConfig.isEnabled();
        AdLocalSource localSource = new AdLocalSource(dataManager, primaryLimit, secondaryLimit, enabled);
        AdRemoteSource remoteSource = new AdRemoteSource(localSource, dataManager, enabled);
        this.adRepository = new AdRepository(localSource, remoteSource, dataManager);
    }

    protected Context getContext() {
        return dataManager.getApplication();
    }

    private SharedPreferences getAdsPreferences() {
        // onScreenOpened and shouldShowBanner both pass this same private preferences file to the
        // Screen, so visits recorded by one are what the other reads.
        return getContext().getSharedPreferences("ads_manager_shared", Context.MODE_PRIVATE);
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getContext()).getConfiguration();
    }

    @Override
    public String getSlotName() {
        String token = dataManager.getAuthToken();
        // A null auth token becomes an empty string, so callers never receive null here.
        return token == null ? "" : token;
    }

    @Override
    public String getCurrentAccount() {
        return dataManager.getCurrentAccountName();
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> trackStatistics(List<AdsStatistic> statistics) {
        // Each call creates a new tracker. Trackers share only the executor and selector, not the
        // statistics or ids they hold.
        return new AdsTrackerStat(getContext(), dataManager, trackerExecutor, executorSelector, statistics);
    }

    @Override
    public void onScreenOpened(Screen screen) {
        screen.visited(getAdsPreferences());
    }

    @Override
    public boolean shouldShowBanner(Screen screen, BannersContent bannersContent) {
        return screen.shouldShow(getAdsPreferences(), bannersContent);
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> trackLocationView(AdLocation.Type locationType) {
        return new AdsTrackerImpl(getContext(), dataManager, locationType, trackerExecutor, executorSelector);
    }

    @Override
    public AdsLinkTracker trackLink(String link) {
        return new AdsLinkTrackerImpl(getContext(), link, trackerExecutor, executorSelector);
    }

    @Override
    public AdRepository getAdRepository() {
        return adRepository;
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> trackLocationClick(AdLocation.Type locationType) {
        return new AdsCardTrackerImpl(getContext(), dataManager, locationType, trackerExecutor, executorSelector);
    }

    /**
     * Combines the access-check builder from ActionBuilderImpl with command queuing on the
     * manager's tracker executor. A network service and duration analytics are located per
     * tracker.
     */
    public static abstract class AbstractAdsTrackerImpl<T extends AbstractAdsTrackerImpl<?>> extends ActionBuilderImpl<T> implements AdsTracker<T> {
        private final ExecutorService trackerExecutor;
        private final ExecutorSelector executorSelector;
        @Nullable
        private DataManager.Callback<DataManager.OnCompleteListener> callback;
        private final NetworkService networkService;
        private final RequestDurationAnalytics requestDurationAnalytics;

        public AbstractAdsTrackerImpl(Context context, CommonDataManager dataManager, ExecutorService trackerExecutor, ExecutorSelector executorSelector) {
            super(context, dataManager);
            this.trackerExecutor = trackerExecutor;
            this.executorSelector = executorSelector;
            this.networkService = Locator.from(context).locate(NetworkServiceFactory.class).create();
            this.requestDurationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
        }

        private void executeWithSelector(Command command) {
            // The tracker thread waits for each command, so a sync submitted after rules calls the links they queued.
            try {
                // Failures and interruptions are only logged, not rethrown, so the executor goes
                // on to the next queued command after a failed one.
                command.execute(executorSelector).getOrThrow();
            } catch (InterruptedException | ExecutionException e) {
                LOG.w("Ads tracker command failed", e);
            }
        }

        protected void submitCommand(final Command command) {
            // Returns at once. Commands from all trackers of one manager run one after another on
            // the shared thread, in submission order.
            trackerExecutor.execute(() -> executeWithSelector(command));
        }

        @NonNull
        protected DataManager.Callback<DataManager.OnCompleteListener> getCallback() {
            // With no listener set, a new StubCallback is returned on every call, so callers can
            // pass the result without checking for null.
            return callback == null ? new StubCallback<>() : callback;
        }

        @Override
        public T load() {
            // Because it goes through the same queue, the sync runs after any rules already
            // submitted by this or other trackers.
            submitCommand(new SyncAdvertisingCmd(getContext(), networkService, requestDurationAnalytics));
            return thisImpl();
        }

        @Override
        public T withCompleteListener(DataManager.Callback<DataManager.OnCompleteListener> callback) {
            this.callback = callback;
            return thisImpl();
        }
    }

    /**
     * Delegates pooled executors to the base selector but runs default commands immediately.
     */
    private static class AdsTrackerExecutorSelector implements ExecutorSelector {

        private final ExecutorSelector baseSelector;

        private AdsTrackerExecutorSelector(ExecutorSelector baseSelector) {
            this.baseSelector = baseSelector;
        }

        @Override
        public CommandExecutor getExecutor(String name) {
            return baseSelector.getExecutor(name);
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return new ImmediateExecutor();
        }
    }

    /**
     * Resolves and opens an ad click link. bannerId and placementId are read only when
     * withClickUrl builds the command, so withImpressionUrl and withStatUrl must be called before
     * it to take effect.
     */
    static class AdsLinkTrackerImpl implements AdsLinkTracker {
        private final Context context;
        private final String trackingLink;
        @Nullable
        private String bannerId;
        @Nullable
        private String placementId;
        private final ExecutorService trackerExecutor;
        private final ExecutorSelector executorSelector;
        private final NetworkService networkService;
        private final RequestDurationAnalytics requestDurationAnalytics;
        private final boolean newRedirectEnabled;
        private final Navigator navigator;

        public AdsLinkTrackerImpl(Context context, String trackingLink, ExecutorService trackerExecutor, ExecutorSelector executorSelector) {
            this.context = context;
            this.trackingLink = trackingLink;
            this.trackerExecutor = trackerExecutor;
            this.executorSelector = executorSelector;
            this.networkService = Locator.from(context).locate(NetworkServiceFactory.class).create();
            this.requestDurationAnalytics = Locator.from(context).locate(RequestDurationAnalytics.class);
            // Read once per tracker. This flag decides whether withClickUrl builds OpenAdsLinkCmd
            // or OpenAdsLinkCmdOld.
            this.newRedirectEnabled = ConfigurationRepository.from(context).getConfiguration().isNewAdsRedirectEnabled();
            this.navigator = Locator.from(context).locate(Navigator.class);
        }

        protected Context getContext() {
            return context;
        }

        private void executeAndNotify(Command toExecute, final String fallbackUrl) {
            // The completion is observed on the main thread, so the activity starts and navigation
            // in handleRedirectResult happen there. Unlike executeWithSelector, the tracker thread
            // does not wait for this command.
            toExecute.execute(executorSelector).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                @Override
                public void onComplete() {
                    handleRedirectResult(toExecute, fallbackUrl);
                }
            });
        }

        private void openGooglePlay(String url, @Nullable String fallbackUrl) {
            // When a fallback is given, it is passed as the package to open in the market.
            // Otherwise the resolved URL itself is parsed as a market Uri.
            if (fallbackUrl != null) {
                IntentUtils.openMarketByPackage(context, fallbackUrl, true);
            } else {
                IntentUtils.openMarketByUri(context, Uri.parse(url), true);
            }
        }

        private void openUri(String url) {
            startIfResolvable(IntentUtils.createViewIntent(url));
        }

        private void handleRedirectResult(Command result, @Nullable String fallbackUrl) {
            // Only an OK status with a non-null String in its data opens a target. The status
            // subclass picks the route: GooglePlayRedirect goes to the market, DeeplinkRedirect to
            // the navigator, and anything else to a plain view intent. A failed status or null
            // data falls through to the Play market fallback.
            CommandStatus status = (CommandStatus<?>) result.getResult();
            if (NetworkCommand.statusOK(status)) {
                String url = (String) status.getData();
                if (url != null) {
                    if (status instanceof OpenAdsLinkCmd.GooglePlayRedirect) {
                        openGooglePlay(url, fallbackUrl);
                    } else if (status instanceof OpenAdsLinkCmd.DeeplinkRedirect) {
                        openDeeplink(url);
                    } else {
                        openUri(url);
                    }
                    return;
                }
            }
            openPlayMarketFallback(fallbackUrl);
        }

        private void openPlayMarketFallback(String fallbackUrl) {
            PlayMarketIntentCreator playMarketIntentCreator = new PlayMarketIntentCreator(context);
            // The redirect-failed analytics event is sent even when the fallback intent cannot be
            // resolved and nothing opens.
            startIfResolvable(playMarketIntentCreator.createIntent(fallbackUrl));
            MailAppDependencies.analytics(context).sendBannerTrackingRedirectFailedAnalytics();
        }

        private void startIfResolvable(Intent intent) {
            // If the package manager query fails, the default empty list is used, so no activity
            // is started.
            List<?> list = (List<?>) PackageManagerUtil.from(context).queryIntentActivities(intent, 0).withDefault(new ArrayList<>()).get();
            if (!list.isEmpty()) {
                context.startActivity(intent);
            }
        }

        private void openDeeplink(String url) {
            // Pending actions produced by navigation run against the application context, not the
            // context this tracker was built with.
            AppContextExecutor executor = new AppContextExecutor(getContext().getApplicationContext());
            navigator.navigate(url).observe(Schedulers.mainThread(), new PendingActionObserver(executor));
        }

        @Override
        public AdsLinkTracker withClickUrl(@Nullable String clickUrlFallback) {
            Command toExecute;
            if (newRedirectEnabled) {
                toExecute = new OpenAdsLinkCmd(getContext(), trackingLink, placementId, bannerId, networkService, requestDurationAnalytics);
            } else {
                toExecute = new OpenAdsLinkCmdOld(getContext(), trackingLink, placementId, bannerId);
            }
            // The command is built on the calling thread with the current ids. It is then executed
            // on the shared tracker thread, queued behind any earlier tracker commands.
            trackerExecutor.execute(() -> executeAndNotify(toExecute, clickUrlFallback));
            return this;
        }

        @Override
        public AdsLinkTracker withImpressionUrl(@Nullable String impressionUrl) {
            // The given value is stored as bannerId and passed to the redirect command as such.
            this.bannerId = impressionUrl;
            return this;
        }

        @Override
        public AdsLinkTracker withStatUrl(@Nullable String statUrl) {
            // The given value is stored as placementId.
            this.placementId = statUrl;
            return this;
        }
    }
}
