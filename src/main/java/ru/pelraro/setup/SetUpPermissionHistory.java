package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.PermissionAccess;

/**
 * Gives the application the history of the permissions asked for.
 */
class SetUpPermissionHistory implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        app.setPermissionAccessHistory(new PermissionAccess.History(app));
    }
}
