package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * The taxi trip a letter is about: the address it names, as written, and the locale it is in.
 */
public class MetaTaxi implements Serializable {

    private static final long serialVersionUID = 8326512307311584740L;

    private final String readableAddress;
    private final String locale;

    public MetaTaxi(String readableAddress, String locale) {
        this.readableAddress = readableAddress;
        this.locale = locale;
    }

    public String getReadableAddress() {
        return readableAddress;
    }

    public String getLocale() {
        return locale;
    }
}
