package ru.pelraro.network;

/**
 * Params of a request about one item (a letter, a thread) of an account.
 */
public class AccountAndIDParams<ID> {

    private final ID id;
    private final String account;

    public AccountAndIDParams(ID id, String account) {
        this.id = id;
        this.account = account;
    }

    public ID getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "AccountAndIDParams{id=" + id + ", account='" + account + "'}";
    }
}
