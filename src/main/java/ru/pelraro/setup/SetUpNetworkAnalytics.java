/*
 * Below Oreo, reads the network statistics period from the configuration on start and again
 * whenever the actual configuration finishes loading. A positive period starts
 * NetworkAnalyticsService with an init action and sets an inexact repeating wake-up alarm that
 * fires the same service with a separate action, first aligned to the day's interval grid. A
 * period of zero or less stops the service and cancels both the alarm and its pending intent.
 */
package ru.pelraro.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.analytics.NetworkAnalyticsService;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

class SetUpNetworkAnalytics extends SetUpAsync {

    // First moment not in the past that lies a whole number of intervals after today's midnight
    private long alignedStartMillis(long timeSec) {
        Calendar nextStartDate = Calendar.getInstance();
        long currentTime = nextStartDate.getTimeInMillis();
        nextStartDate.set(Calendar.HOUR_OF_DAY, 0);
        nextStartDate.set(Calendar.MINUTE, 0);
        nextStartDate.set(Calendar.SECOND, 0);
        nextStartDate.set(Calendar.MILLISECOND, 0);
        long startMillis = nextStartDate.getTimeInMillis();
        // Needs timeSec above zero, which scheduleStatsAlarm ensures, or the loop would not
        // advance. Example: with a period of 3600 and the time now 14:20, midnight plus fifteen
        // hours gives 15:00. At exactly midnight the loop does not run and midnight is returned.
        while (startMillis < currentTime) {
            startMillis += TimeUnit.SECONDS.toMillis(timeSec);
        }
        return startMillis;
    }

    private PendingIntent createStatsPendingIntent(Context context) {
        Intent intent = new Intent(context, NetworkAnalyticsService.class);
        intent.setAction("com.my.mail.send_stats");

        // Request code 0 with the same intent identifies a single pending intent.
        // FLAG_CANCEL_CURRENT replaces any earlier one, and the flags pass through
        // PendingIntentUtils.adjustFlags first.
        return PendingIntent.getService(context, 0, intent, PendingIntentUtils.adjustFlags(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private void observeConfiguration(final MailApplication app) {
        final ConfigurationRepository configurationRepository = app.getLocator().locate(ConfigurationRepository.class);
        // Applied at once with whatever configuration the repository holds now, so scheduling does
        // not wait for a load to finish.
        applyConfiguration(configurationRepository.getConfiguration(), app);
        Locator.from(app)
                .locate(InitConfigurationRepoManager.class)
                .addListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {
                    @Override
                    public void onConfigurationLoaded() {
                        applyConfiguration(configurationRepository.getConfiguration(), app);
                    }
                });
    }

    private void applyConfiguration(Configuration configuration, MailApplication app) {
        long statsTimeout = configuration.getNetworkStatsPeriod();
        boolean isPeriodProper = statsTimeout > 0;
        // The service toggle and the alarm use the same period test, so both are on or both are
        // off.
        toggleStatsService(app, isPeriodProper);
        scheduleStatsAlarm(app, statsTimeout);
    }

    private void scheduleStatsAlarm(Context context, long statsTimeout) {
        PendingIntent statsPendingIntent = createStatsPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        boolean isPeriodProper = statsTimeout > 0;
        if (isPeriodProper) {
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    alignedStartMillis(statsTimeout),
                    TimeUnit.SECONDS.toMillis(statsTimeout),
                    statsPendingIntent
            );
        } else {
            // Cancels the alarm first and then the pending intent itself, so a period of zero or
            // less leaves nothing scheduled.
            alarmManager.cancel(statsPendingIntent);
            statsPendingIntent.cancel();
        }
    }

    private void toggleStatsService(Context context, boolean serviceEnabled) {
        Intent intent = new Intent(context, NetworkAnalyticsService.class);
        intent.setAction("init");

        if (serviceEnabled) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public void start(MailApplication app) {
        if (!SdkUtils.isAtLeastOreo()) {
            observeConfiguration(app);
        }
    }
}
