package ru.pelraro.setup;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.utils.Locator;

/**
 * Once the data manager has initialised, loads the user data of the current account, so that the
 * analytics of the session know whose it is: an event "UserData_Loaded" with the login is sent.
 */
class SetUpAdditionalAnalyticsParamsProvider implements SetUp {

    private MailApplication app;

    static void handleUserData(SetUpAdditionalAnalyticsParamsProvider provider, MailboxProfile profile, GetUserDataResult result) {
        if (profile == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("login", profile.getLogin());
        Locator.locate(provider.app, EventLogger.class).logEvent("UserData_Loaded", params);
    }

    /**
     * InitializedDataManager is set up after this step, so the listener is added once the main
     * thread is free again, after the whole start.
     */
    @Override
    public void setUp(final MailApplication app) {
        this.app = app;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InitializedDataManager.from(app).addInitListener(new InitializedDataManager.InitDataManagerListener() {
                    @Override
                    public void onInit() {
                        CommonDataManager.getInstance(app).loadUserData(new AnalyticsParamsUserDataListener(SetUpAdditionalAnalyticsParamsProvider.this));
                    }
                });
            }
        });
    }
}
