package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Thumbnails are loaded by the image loaders.
 */
class SetUpThumbnailSource implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
