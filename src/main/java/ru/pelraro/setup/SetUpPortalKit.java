package ru.pelraro.setup;

import java.util.Arrays;

import ru.pelraro.MailApplication;
import ru.pelraro.portal.kit.CalendarTabAppAdapter;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.portal.MailTabAppAdapter;

/**
 * Hands the portal kit the tab apps of this build: the mail app, the home of the portal, and the
 * portal's calendar.
 */
class SetUpPortalKit implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        PortalKit.setApps(Arrays.asList(new MailTabAppAdapter(app), new CalendarTabAppAdapter(app)));
    }
}
