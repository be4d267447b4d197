/*
 * Provides the NotificationHandler service. During setUp it creates the notification channel
 * groups and base channels, then registers a ChannelsInitListener with
 * InitConfigurationRepoManager. Optional channels for caller identification, the MARUSIA feature
 * and video call ringing are created only through the static createChannels, each when its
 * configuration flag or feature is on.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.BaseNotificationHandler;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationHandlerImpl;
import ru.pelraro.utils.Locator;

class SetUpNotification extends SetUpService<NotificationHandler> {

    protected SetUpNotification() {
        super(NotificationHandler.class);
    }

    /**
     * Static, so it can run without a set-up instance. It creates only the optional channels,
     * never the groups or base channels made in initChannelGroups.
     */
    public static void createChannels(Context context, NotificationChannels channels) {
        initOptionalChannels(context, channels);
    }

    private void initChannelGroups(Context context) {
        NotificationChannels channels = NotificationChannelsCompat.from(context);
        channels.initNewMessageGroup();
        channels.initCalendarGroup();
        channels.initSendingChannel();
        channels.initInfoChannel();
        // The listener receives the same context and channels object used above.
        Locator.from(context).locate(InitConfigurationRepoManager.class).addListener(new ChannelsInitListener(context, channels));
    }

    // Channels that exist only when the configuration or a feature enables them
    private static void initOptionalChannels(Context context, NotificationChannels channels) {
        // The configuration is read once per call and serves both the caller identification and
        // video call checks, while the MARUSIA check asks the current mailbox context instead.
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        if (configuration.getCallerIdentificationConfig().isEnabled()) {
            channels.initCallerInfoChannel();
        }
        if (Locator.from(context)
                .locate(CommonDataManager.class)
                .getMailboxContext()
                .isFeatureEnabled(MailFeature.MARUSIA, context)) {
            channels.initMarusiaChannel();
        }
        if (configuration.getCallsConfig().isVideoCallsEnabled()) {
            channels.initVideocallRingingChannel();
        }
    }

    @Override
    public void setUp(MailApplication app) {
        // The inherited set-up runs before any channel is initialised.
        super.setUp(app);
        initChannelGroups(app);
    }

    @Override
    public NotificationHandler createService(MailApplication application) {
        // A base handler is created for each service and wrapped by NotificationHandlerImpl.
        final BaseNotificationHandler baseNotificationHandler = new BaseNotificationHandler(application);
        return new NotificationHandlerImpl(application, baseNotificationHandler);
    }
}
