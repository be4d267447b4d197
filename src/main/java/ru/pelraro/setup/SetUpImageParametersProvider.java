package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Image parameters are read by the image loaders on first use; nothing at start.
 */
class SetUpImageParametersProvider implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
