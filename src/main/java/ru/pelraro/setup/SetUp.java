package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * One step of the application start. MailApplication runs every step of SetUpFactory, in order,
 * from onCreate.
 */
public interface SetUp {

    void setUp(MailApplication app);
}
