package ru.pelraro.setup;

import android.content.Intent;

import java.util.Arrays;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.portal.DualModeService;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.kit.CalendarTabAppAdapter;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.portal.MailTabAppAdapter;

/**
 * Hands the portal kit the tab apps of this build: the mail app, the home of the portal, and the
 * portal's calendar; the portal's address book service ("portal://AddressBook") opens the mail app's
 * address book screen.
 */
class SetUpPortalKit implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        PortalKit.setApps(Arrays.asList(new MailTabAppAdapter(app), new CalendarTabAppAdapter(app)));
        Portal.getRouter().addObserver(DualModeService.ADDRESS_BOOK.getPortalServiceId(),
                uri -> app.startActivity(AddressBookActivity.createIntent(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
