/*
 * Android application class for the mail app. onCreate records the start time, lets the Hilt
 * superclass run, then setUpApplication runs every SetUp from SetUpFactory and builds an AppGraph
 * attached to Pechkin. After that it wires session tracking and push listeners into the lifecycle
 * handler and reports the app standby bucket. Most services are not held in fields but looked up
 * on each call from the shared Locator, so they resolve only to what the setup steps have made
 * available. Resources are served through a MailResources wrapper that attachBaseContext creates
 * and onConfigurationChanged refreshes.
 */
package ru.pelraro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.my.tracker.MyTracker;

import dagger.hilt.android.HiltAndroidApp;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cmd.VerifyAppSessionCommand;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.march.pechkin.Pechkin;
import ru.pelraro.setup.AppGraph;
import ru.pelraro.setup.SetUp;
import ru.pelraro.setup.SetUpBuildConfigDependencies;
import ru.pelraro.setup.SetUpFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ForegroundPushListener;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

@HiltAndroidApp
@LogConfig(logLevel = Level.V)
public class MailApplication extends Hilt_MailApplication implements MailAppHost {

    public static final Log LOG = Log.getLog(MailApplication.class);
    public static final String EXTRA_LOGIN = "account_login";
    public static final String KEY_PREF_APP_VERSION = "app_version";
    public static final String KEY_PREF_TIME_NEW_APP_VERSION_IN_MS = "time_new_app_version";
    /**
     * One Locator per application; most lookups here go through getLocator(), while onLowMemory
     * and sendSessionTracking use the static Locator helpers with this context instead.
     */
    private final Locator mLocator = new Locator();
    private final Pechkin mPechkin = new Pechkin();
    /**
     * Null until attachBaseContext runs, and getResources returns this field directly, so anything
     * asking for resources earlier gets null.
     */
    private MailResources mMailResources;
    private AccountManagerWrapper mAccountManagerWrapper;
    private PermissionAccess.History mPermissionAccessHistory;
    /**
     * Set at the very start of onCreate, before super.onCreate, so it covers injection and all
     * setup work; stays 0 if read before onCreate.
     */
    private long mAppCreationTime = 0;
    /**
     * Only changed through setAppUpgraded; nothing in this class sets it.
     */
    private boolean mAppUpgraded = false;

    static {
        // Runs once when the class is loaded, which is before attachBaseContext or onCreate on any
        // instance.
        SetUpBuildConfigDependencies.init();
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Перенаправляет интенты FbInterstitial на AudienceNetworkActivity из Facebook AudienceNetwork SDK
     */
    private void forwardIntent(Intent intent) {
        // A null intent, a null component or an empty class name falls through unchanged; only an
        // exact match of the full class name is rewritten.
        if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName()) && intent.getComponent().getClassName().equals("ru.pelraro.ui.fragments.mailbox.FbInterstitial")) {
            // Only the target component changes; action, data and extras stay on the same intent,
            // which is then launched by the caller.
            intent.setComponent(new ComponentName(this, "com.facebook.ads.AudienceNetworkActivity"));
        }
    }

    public static MailApplication from(Context context) {
        // Throws ClassCastException if the application context of the given context is not a
        // MailApplication.
        return (MailApplication) context.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because the inherited getResources reads the base
        // context; super is called explicitly so that the override, which returns this still-null
        // field, is bypassed.
        mMailResources = new MailResources(this, super.getResources());
    }

    /**
     * Called once per startup by setUpApplication; package-private so the set of setup steps can
     * be replaced.
     */
    SetUpFactory createSetUpFactory() {
        return new SetUpFactory();
    }

    @Override
    public AccountManagerWrapper getAccountManagerWrapper() {
        return mAccountManagerWrapper;
    }

    @Override
    public EventLogger getAnalyticsLogger() {
        return getLocator().locate(EventLogger.class);
    }

    public long getAppCreationTime() {
        return mAppCreationTime;
    }

    public boolean getAppUpgraded() {
        return mAppUpgraded;
    }

    @Keep
    public CommonDataManager getDataManager() {
        return getLocator().locate(CommonDataManager.class);
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return getLocator().locate(ActivityLifecycleHandler.class);
    }

    @Keep
    @Override
    public Locator getLocator() {
        return mLocator;
    }

    public MailboxContext getMailboxContext() {
        // Goes through getDataManager, so it needs CommonDataManager to be resolvable in the
        // Locator.
        return getDataManager().getMailboxContext();
    }

    @NotNull
    @Override
    public Pechkin getPechkin() {
        return mPechkin;
    }

    public PermissionAccess.History getPermissionsAccessHistory() {
        return mPermissionAccessHistory;
    }

    public PushComponent getPushComponent() {
        return getLocator().locate(PushComponent.class);
    }

    @Override
    public MailResources getResources() {
        return mMailResources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The base resources already carry the new configuration; copying their configuration and
        // display metrics keeps the wrapper in step, e.g. after a locale or orientation change.
        Resources resources = super.getResources();
        mMailResources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
    }

    @TargetApi(14)
    @Override
    public void onCreate() {
        mAppCreationTime = currentTime();
        LOG.d("Mail application is creating...");
        // The Hilt superclass performs injection here, so setUpApplication below runs with
        // injected state already in place.
        super.onCreate();
        setUpApplication();
        // The session starts only after setup has finished and the foreground listener is
        // registered.
        SessionTracker.get(getApplicationContext()).startSession();
        sendAppStandbyBucketInfo();
    }

    @Override
    public void onLowMemory() {
        LOG.w("onLowMemory(), start clearing cache");
        // The app's own image cache is cleared first, then Glide trims its memory, and only then
        // the platform callback runs.
        Locator.from(this).locate(ImageLoaderRepository.class).clearCache();
        Glide.get(this).onLowMemory();
        super.onLowMemory();
    }

    public void setAccountManagerWrapper(AccountManagerWrapper accountManagerWrapper) {
        mAccountManagerWrapper = accountManagerWrapper;
    }

    public void setAppUpgraded(boolean appUpgraded) {
        mAppUpgraded = appUpgraded;
    }

    public void setPermissionAccessHistory(PermissionAccess.History permissionAccessHistory) {
        mPermissionAccessHistory = permissionAccessHistory;
    }

    protected void setUpApplication() {
        // Steps run in the order the factory returns them, each receiving this application.
        for (SetUp setUp : createSetUpFactory().createAllSetUps()) {
            setUp.setUp(this);
        }
        AppGraph appGraph = new AppGraph();
        // The graph is attached to Pechkin before initialize, so Pechkin already holds it while it
        // initializes.
        mPechkin.attach(appGraph);
        appGraph.initialize(this);

        // These run after every SetUp and the graph, since they resolve RequestArbiter, the
        // lifecycle handler and configuration through the Locator.
        sendSessionTracking();
        trackForegroundSession();
        trackUserEnteredActivity();
        getLifecycleHandler().addAppVisibilityListener(new ForegroundPushListener(this));
    }

    @Override
    public void startActivity(Intent intent) {
        forwardIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        forwardIntent(intent);
        super.startActivity(intent, options);
    }

    public void updatePushTransport() {
        PushComponent pushComponent = getPushComponent();
        pushComponent.getPushMessagesTransport().launchPushUpdater();
    }

    private String getNameOfBucketForAnalytics(int appStandbyBucket) {
        // Any value other than the five listed buckets, including new platform values, maps to
        // "UNKNOWN"; e.g. STANDBY_BUCKET_RARE gives "STANDBY_BUCKET_RARE".
        switch (appStandbyBucket) {
            case UsageStatsManager.STANDBY_BUCKET_ACTIVE:
                return "STANDBY_BUCKET_ACTIVE";
            case UsageStatsManager.STANDBY_BUCKET_FREQUENT:
                return "STANDBY_BUCKET_FREQUENT";
            case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:
                return "STANDBY_BUCKET_WORKING_SET";
            case UsageStatsManager.STANDBY_BUCKET_RARE:
                return "STANDBY_BUCKET_RARE";
            case UsageStatsManager.STANDBY_BUCKET_RESTRICTED:
                return "STANDBY_BUCKET_RESTRICTED";
            default:
                return "UNKNOWN";

        }
    }

    private void sendAppStandbyBucketInfo() {
        // getAppStandbyBucket exists from API 28 (P), so older devices send nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            int appStandbyBucket = 0;
            appStandbyBucket = usageStatsManager.getAppStandbyBucket();

            // API 28 to 30 (up to R) report through one analytics event and API 31 or later
            // through the other, e.g. SDK 30 uses sendAppStandbyBucketInfo while SDK 31 uses
            // sendAppStandbyBucketInfoAfterAndroid12.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                getLocator().locate(MailAppAnalytics.class)
                        .sendAppStandbyBucketInfo(getNameOfBucketForAnalytics(appStandbyBucket));
            } else {
                getLocator().locate(MailAppAnalytics.class)
                        .sendAppStandbyBucketInfoAfterAndroid12(getNameOfBucketForAnalytics(appStandbyBucket));
            }
        }

    }

    private void sendSessionTracking() {
        // If building or executing the command throws IllegalStateException, it is logged and
        // startup continues; any other exception propagates out of onCreate.
        try {
            VerifyAppSessionCommand verifyAppSessionCommand = new VerifyAppSessionCommand(this);
            verifyAppSessionCommand.execute(Locator.locate(this, RequestArbiter.class));
        } catch (IllegalStateException e) {
            LOG.e("Cannot resolve", e);
        }
    }

    private void trackForegroundSession() {
        getLifecycleHandler().addAppVisibilityListener(new StackedActivityLifecycleHandler.AppVisibilityListener() {

            @Override
            public void onForeground(Activity activity) {
                SessionTracker sessionTracker = SessionTracker.get(MailApplication.this);
                // start is called before resume on every return to foreground.
                sessionTracker.start();
                sessionTracker.resume();
            }

            @Override
            public void onBackground(Activity activity) {
                MailApplication mailApplication = MailApplication.this;
                // The tracker is flushed only when the remote analytics settings enable it; the
                // session is stopped in either case.
                if (ConfigurationRepository.from(mailApplication).getConfiguration().getAnalyticsSettings().isFlushOnBackgroundEnabled()) {
                    MyTracker.flush();
                }

                SessionTracker.get(activity).stop();
            }
        });
    }

    private void trackUserEnteredActivity() {
        getLifecycleHandler().addActivityCreatedListener(new StackedActivityLifecycleHandler.ActivityCreatedListener() {
            @Override
            public void onActivityCreated(Activity activity) {
                // Splash screens are skipped, so the first non-splash activity created is the one
                // reported.
                if (activity instanceof SplashScreenActivity) {
                    return;
                }
                SessionTracker.get(MailApplication.this).trackActivity(activity.getLocalClassName());
                // The listener removes itself after the first report, so later activities are
                // never tracked through it.
                getLifecycleHandler().removeActivityCreatedListener(this);
            }
        });
    }
}
