package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Disk caches are created by their owners on first use.
 */
class SetUpDiskCache implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
