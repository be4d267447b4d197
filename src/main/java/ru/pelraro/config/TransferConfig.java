package ru.pelraro.config;

/**
 * How many days of mail are kept when a logged-out account's data is moved aside.
 */
public class TransferConfig {

    private final int days;

    public TransferConfig(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }
}
