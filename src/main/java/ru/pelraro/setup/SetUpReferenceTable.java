package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The reference table is loaded by its first reader; nothing at start.
 */
class SetUpReferenceTable implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
