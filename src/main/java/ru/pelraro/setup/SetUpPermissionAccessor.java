package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Permissions are asked by the screens that need them, through the history of SetUpPermissionHistory.
 */
class SetUpPermissionAccessor implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
