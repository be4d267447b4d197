package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.push.NotificationChannels;

/**
 * After each actual configuration load, creates the optional notification channels that the new
 * configuration enables, on the channels captured at construction.
 */
public final class ChannelsInitListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    public final Context context;

    public final NotificationChannels channels;

    public ChannelsInitListener(Context context, NotificationChannels channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public final void onConfigurationLoaded() {
        SetUpNotification.createChannels(context, channels);
    }
}
