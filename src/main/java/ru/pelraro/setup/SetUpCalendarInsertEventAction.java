package ru.pelraro.setup;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.utils.Locator;

/**
 * The calendar's action on the mailbox screen (CalendarInsertEventAction: a new letter to an
 * event's participants, see CalendarIntentHandler) is offered only while the configuration has the
 * calendar enabled: set at start, and again each time the actual configuration is loaded.
 */
class SetUpCalendarInsertEventAction implements SetUp {

    static final String ACTION_COMPONENT = "ru.pelraro.ui.calendar.CalendarInsertEventAction";

    @Override
    public void setUp(final MailApplication app) {
        apply(app);
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(() -> apply(app));
    }

    private static void apply(MailApplication app) {
        boolean enabled = ConfigurationRepository.from(app).getConfiguration().getCalendarTodoConfig().isCalendarEnabled();
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, ACTION_COMPONENT),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
