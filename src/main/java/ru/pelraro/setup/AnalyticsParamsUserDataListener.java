/*
 * Forwards each user-data load, with its mailbox profile and result, to a static handler on the
 * held analytics-parameters provider.
 */
package ru.pelraro.setup;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;

public final class AnalyticsParamsUserDataListener implements DataManager.UserDataListener {

    /**
     * The same provider is passed to the static handler on every load, for the listener's whole
     * lifetime.
     */
    public final SetUpAdditionalAnalyticsParamsProvider analyticsParamsProvider;

    public AnalyticsParamsUserDataListener(SetUpAdditionalAnalyticsParamsProvider analyticsParamsProvider) {
        this.analyticsParamsProvider = analyticsParamsProvider;
    }

    @Override
    public final void onUserDataLoaded(MailboxProfile mailboxProfile, GetUserDataResult getUserDataResult) {
        SetUpAdditionalAnalyticsParamsProvider.handleUserData(this.analyticsParamsProvider, mailboxProfile, getUserDataResult);
    }
}
