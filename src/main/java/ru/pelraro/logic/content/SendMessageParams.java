package ru.pelraro.logic.content;

/**
 * A letter handed over for sending: the account it is sent from and its To recipients.
 */
public interface SendMessageParams {

    String getLogin();

    /**
     * The To recipients, as RFC 822 addresses separated by commas.
     */
    String getTo();
}
