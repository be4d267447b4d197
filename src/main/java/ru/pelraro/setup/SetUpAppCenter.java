package ru.pelraro.setup;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * App Center crash reporting waits for the actual configuration: where it enables App Center, the
 * crash reporting starts, and with native crashes enabled the folder for their dumps is asked for.
 */
@LogConfig(logTag = "SetUpAppCenter")
class SetUpAppCenter implements SetUp {

    private static final Log LOG = Log.getLog(SetUpAppCenter.class);

    static void initOnConfigReady(SetUpAppCenter setUpAppCenter, MailApplication app) {
        Configuration configuration = ConfigurationRepository.from(app).getConfiguration();
        if (!configuration.isAppCenterEnabled()) {
            return;
        }
        AppCenter.start(app, Crashes.class);
        if (configuration.isAppCenterNativeCrashEnabled()) {
            Crashes.getMinidumpDirectory().thenAccept(new AppCenterTokenConsumer(app));
        }
    }

    /**
     * The folder App Center takes native crash dumps from; the native crash handler that writes
     * them there is a native library this build does not hold.
     */
    static void onAppCenterResult(MailApplication app, String minidumpDirectory) {
        LOG.d("Native crash dumps go to " + minidumpDirectory);
    }

    @Override
    public void setUp(MailApplication app) {
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(new AppCenterConfigListener(this, app));
    }
}
