package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Device safety checks (SafetyNet) are not part of this build.
 */
class SetUpSafetyVerifyManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
